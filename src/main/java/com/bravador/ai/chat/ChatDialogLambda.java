/*
 * Re-invokes ChatThinkingControl.ChatModelThinkingDialog with the model state, title, confirm and
 * cancel callbacks, content and modifier captured at construction. Whatever kind holds, both
 * branches make the same call. The stored changed flags are passed with the lowest bit set through
 * updateChangedFlags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

public final class ChatDialogLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final ChatModel state;
    public final String title;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final kotlin.jvm.functions.Function1 content;
    public final Modifier modifier;
    /**
     * This is the changed mask from the original call. It is reused on every invocation, and bit 0
     * is added only at call time, so the stored value never changes.
     */
    public final int changedFlags;

    public ChatDialogLambda(ChatModel state, String title, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onCancel, kotlin.jvm.functions.Function1 content, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.title = title;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // The first argument must be a Composer and the second a non-null Integer. The
                // Integer is only checked for null, and its value is not used.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatThinkingControl.ChatModelThinkingDialog(this.state, this.title, this.onConfirm, this.onCancel, this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatThinkingControl.ChatModelThinkingDialog(this.state, this.title, this.onConfirm, this.onCancel, this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
