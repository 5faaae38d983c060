/*
 * Action that, when run, stores a download item's id into a MutableState and returns Unit.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

public final class WebBrowserTitleAction implements ActionCallback {
    public final int variant;
    public final HomeWebBrowserDownloadItem item;
    public final MutableState state;

    public WebBrowserTitleAction(HomeWebBrowserDownloadItem item, MutableState state, int variant) {
        this.variant = variant;
        this.item = item;
        this.state = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Both branches write the same id, so the variant has no effect. Each run reads
        // item.getId() afresh and writes it again.
        switch (this.variant) {
            case 0:
                this.state.setValue(this.item.getId());
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(this.item.getId());
                return kotlin.Unit.INSTANCE;
        }
    }
}
