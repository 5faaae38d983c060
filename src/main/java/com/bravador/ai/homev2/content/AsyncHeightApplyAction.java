/*
 * Packs one of several no-argument actions into a single kotlin Function0. The constructor stores
 * a target object and an integer kind, and invoke switches on kind to decide how target is cast
 * and which call receives it. Kinds 0 to 2 return whatever the chosen call returns.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatAsyncContentHeightChangeAction;
import com.bravador.ai.chat.ChatSelectionState;
import com.bravador.ai.chat.MermaidWebViewPool;

import kotlin.Unit;

public final class AsyncHeightApplyAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    /**
     * Target must match the type that kind expects at invoke time, or the cast there throws
     * ClassCastException. Nothing is checked when the object is built.
     */
    public AsyncHeightApplyAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt$HomeV2ChatContent$63$1$1.disposeCoordinator((MermaidWebViewPool) this.target);
            case 1:
                return ChatContentKt$HomeV2ChatContent$startAgentArtifactDownload$2.downloadArtifact((String) this.target);
            case 2:
                return ChatContentKt.runSelectionAction((ChatSelectionState) this.target);
            // Kinds 3 and above treat target as a callback and pass it
            // ChatAsyncContentHeightChangeAction.Apply. Its return value is dropped, and the fixed
            // value kotlin.Unit.INSTANCE is returned.
            default:
                Object obj = this.target;
                ((kotlin.jvm.functions.Function1) obj).invoke(ChatAsyncContentHeightChangeAction.Apply);
                return kotlin.Unit.INSTANCE;
        }
    }
}
