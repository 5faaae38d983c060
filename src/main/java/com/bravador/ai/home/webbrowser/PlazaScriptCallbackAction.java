/*
 * Reports a plaza script to a callback, passing either its id or the whole script depending on
 * kind.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class PlazaScriptCallbackAction implements ActionCallback {
    public final int kind;
    public final ValueCallback2 callback;
    public final HomeWebBrowserPlazaScript value;

    public PlazaScriptCallbackAction(ValueCallback2 valueCallback2, HomeWebBrowserPlazaScript homeWebBrowserPlazaScript, int kind) {
        this.kind = kind;
        this.callback = valueCallback2;
        this.value = homeWebBrowserPlazaScript;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Kind 0 sends value.getId(); any other kind sends the script object itself, so the
        // callback must accept that type.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.value.getId());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
