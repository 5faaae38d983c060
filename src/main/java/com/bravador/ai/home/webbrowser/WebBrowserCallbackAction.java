/*
 * Turns a ValueCallback2 plus an index into a no-argument action that, when run, passes the
 * callback either the index or one of its neighbours, picked by a fixed variant, and returns Unit.
 */
package com.bravador.ai.home.webbrowser;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class WebBrowserCallbackAction implements ActionCallback {
    public final int variant;
    public final ValueCallback2 callback;
    public final int index;

    public WebBrowserCallbackAction(int index, int variant, ValueCallback2 callback) {
        this.variant = variant;
        this.callback = callback;
        this.index = index;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // With index 3, variant 0 sends 3, variant 1 sends 2 and any other variant sends 4. No
        // range check applies, so index 0 with variant 1 sends -1.
        switch (this.variant) {
            case 0:
                this.callback.invoke(Integer.valueOf(this.index));
                return kotlin.Unit.INSTANCE;
            case 1:
                this.callback.invoke(Integer.valueOf(this.index - 1));
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(Integer.valueOf(this.index + 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
