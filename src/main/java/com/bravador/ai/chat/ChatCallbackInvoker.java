/*
 * Calls a stored one-argument callback with a constant picked by kind and returns Unit: kind 0
 * passes 0.0f, kinds 1 to 3 pass null, kind 4 passes ChatAsyncContentHeightChangeAction.Apply, and
 * any other kind passes Boolean.FALSE.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatCallbackInvoker implements ActionCallback {
    public final int kind;
    public final ValueCallback2 callback;

    public ChatCallbackInvoker(ValueCallback2 valueCallback2, int kind) {
        this.kind = kind;
        this.callback = valueCallback2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Float.valueOf(0.0f));
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(ChatAsyncContentHeightChangeAction.Apply);
                return Unit.INSTANCE;
            // Every kind outside 0 to 4, negatives included, lands here, so the callback must
            // accept a Boolean.
            default:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
