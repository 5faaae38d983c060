/*
 * Routes a tap position to one of four dismiss or cancel handlers chosen by kind, passing along
 * the captured action. It returns whatever that handler returns. Kinds 0 and 1 go to the compact
 * model sheet handlers, kind 2 goes to the interaction dropdown, and any other value goes to the
 * window action overlay.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Offset;

public final class ChatOffsetLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public ChatOffsetLambda(kotlin.jvm.functions.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be an Offset; any other type throws ClassCastException.
                return ChatCompactModelSheetKt$ChatCompactModelSheet$2$1$1.onTapDismiss(this.action, (Offset) obj);
            case 1:
                return ChatCompactModelSheetKt$ChatCompactModelSheet$2$3$3$1.onTapCancelThinking(this.action, (Offset) obj);
            case 2:
                return ChatInteractionMenuKt$ChatInteractionDropdown$3$1$1.onTapDismiss(this.action, (Offset) obj);
            default:
                return ChatInteractionMenuKt$ChatWindowActionOverlay$2$3$1.onTapDismiss(this.action, (Offset) obj);
        }
    }
}
