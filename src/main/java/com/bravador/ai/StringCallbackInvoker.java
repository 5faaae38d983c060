/*
 * Zero-argument callback that passes one captured string to a captured one-argument callback and
 * returns Unit.
 */
package com.bravador.ai;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class StringCallbackInvoker implements ActionCallback {
    public final int selector;
    public final ValueCallback2 callback;
    public final String value;

    /**
     * The string is handed on as stored, null included.
     */
    public StringCallbackInvoker(ValueCallback2 callback, String value, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // All four selector branches make the same call, so the selector does not change behavior.
        switch (this.selector) {
            case 0:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
