/*
 * Zero-argument action that reads the suggestion's text when invoked and passes it to the
 * one-argument callback.
 */
package com.bravador.ai.chat;

import kotlin.Unit;

public final class ChatTextAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final ChatWebContextStartSuggestion source;

    public ChatTextAction(kotlin.jvm.functions.Function1 callback, ChatWebContextStartSuggestion suggestion, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = suggestion;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and every other kind run the same two steps, so the value of kind does not change
        // what is passed or returned.
        switch (this.kind) {
            case 0: {
                String text = this.source.getText();
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
            default: {
                String text = this.source.getText();
                this.callback.invoke(text);
                return Unit.INSTANCE;
            }
        }
    }
}
