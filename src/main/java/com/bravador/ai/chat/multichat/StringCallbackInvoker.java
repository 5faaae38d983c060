/*
 * Adapts a one-argument callback into a no-argument action by calling it with the captured string.
 * Every mode does the same thing, so mode changes nothing about the behavior.
 */
package com.bravador.ai.chat.multichat;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class StringCallbackInvoker implements ActionCallback {
    public final int mode;
    public final ValueCallback2 callback;
    public final String value;

    public StringCallbackInvoker(ValueCallback2 callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // All three branches call callback with value and return Unit; value is passed even if it
        // is null.
        switch (this.mode) {
            case 0: {
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            }
            case 1: {
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            }
            default: {
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            }
        }
    }
}
