/*
 * Bundles a kind selector with two captured objects into a Function0, so a caller can hand over a
 * call that needs no arguments. Each invoke reads kind and casts first and second to the types
 * that branch needs: kind 0 passes two strings, kind 1 a string and a ChatReference, and kinds 2
 * and 3 state holders.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatReference;
import com.bravador.ai.chat.ChatSelectionState;

public final class ChatContentActionRunner implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ChatContentActionRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        Object obj = this.first;
        Object obj2;
        Object obj3;
        switch (this.kind) {
            case 0:
                obj2 = this.second;
                return ChatContentKt$HomeV2ChatContent$startAgentArtifactDownload$2.downloadArtifactTo((String) obj, (String) obj2);
            case 1:
                return ChatContentKt.openReference((String) obj, (ChatReference) this.second);
            case 2:
                return ChatContentKt.updateSelectionState((ChatSelectionState) obj, (MutableState) this.second);
            case 3:
                return ChatContentKt.updateStatePair((MutableState) obj, (MutableState) this.second);
            // Any kind other than 0 to 3 lands here, and the argument order is reversed: second is
            // passed first as the MutableState, and first becomes the Function0.
            default:
                obj3 = this.second;
                return ChatContentKt.runWithState((MutableState) obj3, (kotlin.jvm.functions.Function0) obj);
        }
    }
}
