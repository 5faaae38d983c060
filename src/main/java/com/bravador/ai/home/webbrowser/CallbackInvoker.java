/*
 * Defers a call to a one-argument callback about a download item: when invoked it passes either
 * the item itself or the item's id, chosen by a kind code fixed at construction, and always
 * returns Unit.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class CallbackInvoker implements ActionCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ValueCallback2 onResult;
    public final /* synthetic */ HomeWebBrowserDownloadItem item;

    public CallbackInvoker(ValueCallback2 valueCallback2, HomeWebBrowserDownloadItem homeWebBrowserDownloadItem, int i) {
        this.kind = i;
        this.onResult = valueCallback2;
        this.item = homeWebBrowserDownloadItem;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Kind 1 sends the id string, while kind 0 and every other value send the whole item, so
        // an unknown kind falls back to passing the item.
        switch (kind) {
            case 0:
                onResult.invoke(item);
                return Unit.INSTANCE;
            case 1:
                String id = item.getId();
                onResult.invoke(id);
                return Unit.INSTANCE;
            default:
                onResult.invoke(item);
                return Unit.INSTANCE;
        }
    }
}
