/*
 * Zero-argument action that forwards one string from a ChatMessageActionMenuPresentation to a
 * one-argument callback. The string is chosen by mode. Mode 0 passes the message id. Modes 1 to 4
 * and every other value pass the message text. The presentation's field is read when invoke runs,
 * not at construction.
 */
package com.bravador.ai.chat;

import kotlin.Unit;

public final class ChatFieldCallback implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 callback;
    public final ChatMessageActionMenuPresentation source;
    public final int mode;

    /**
     * Argument order differs from field order: the callback first, then the presentation, with
     * mode last.
     */
    public ChatFieldCallback(kotlin.jvm.functions.Function1 callback, ChatMessageActionMenuPresentation presentation, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.source = presentation;
    }

    @Override
    public final Object invoke() {
        // Any mode outside 0 to 4 reaches default and behaves exactly like modes 1 to 4.
        switch (this.mode) {
            case 0: {
                String messageId = this.source.messageId;
                this.callback.invoke(messageId);
                return Unit.INSTANCE;
            }
            case 1: {
                String text = this.source.text;
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
            case 2: {
                String text = this.source.text;
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
            case 3: {
                String text = this.source.text;
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
            case 4: {
                String text = this.source.text;
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
            default: {
                String text = this.source.text;
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
        }
    }
}
