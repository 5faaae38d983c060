/*
 * Binds a download item to a ValueCallback2 so that a no-argument action can later hand that item
 * to the callback and return Unit.
 */
package com.bravador.ai.home.webbrowser;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class WebBrowserInvokeAction implements ActionCallback {
    public final int variant;
    public final ValueCallback2 callback;
    public final HomeWebBrowserDownloadItem item;

    public WebBrowserInvokeAction(ValueCallback2 callback, HomeWebBrowserDownloadItem item, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.item = item;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Both branches make the same call, so the variant does not change what the callback
        // receives.
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.item);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.item);
                return kotlin.Unit.INSTANCE;
        }
    }
}
