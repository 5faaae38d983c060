/*
 * Wraps a one-argument callback and a fixed script into a no-argument action. Invoking it calls
 * the callback with the script and returns Unit, discarding whatever the callback returned; both
 * variant branches do the same.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class InvokeWithArgAction implements ActionCallback {
    public final int variant;
    public final ValueCallback2 callback;
    public final HomeWebBrowserScript script;

    public InvokeWithArgAction(ValueCallback2 callback, HomeWebBrowserScript script, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.script = script;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.script);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.script);
                return Unit.INSTANCE;
        }
    }
}
