package com.bravador.ai.chat;

import kotlin.Unit;

/**
 * Both kinds pass the suggestion's text to the callback. It is read at invoke time, not when the
 * action is constructed.
 */
public final class ChatTextAction implements s4.a_2 {
    public final int kind;
    public final s4.k_2 callback;
    public final ChatWebContextStartSuggestion source;

    public ChatTextAction(s4.k_2 callback, ChatWebContextStartSuggestion suggestion, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = suggestion;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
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
