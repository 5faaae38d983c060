/*
 * Runnable that calls three WebBrowserState callbacks for one tab in a fixed order. It calls
 * onCloseTab with the tab id, then onSearch with that id and the load error, then onSettings with
 * the id.
 */
package com.bravador.ai;

import com.bravador.ai.chat.ChatWebPreviewLoadError;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.WebBrowserState;

public final class PageLoadRunnable implements Runnable {

    public final WebBrowserState browserState;

    public final HomeWebBrowserTab tab;

    public final ChatWebPreviewLoadError loadError;

    public PageLoadRunnable(WebBrowserState webBrowserState, HomeWebBrowserTab homeWebBrowserTab, ChatWebPreviewLoadError chatWebPreviewLoadError) {
        this.browserState = webBrowserState;
        this.tab = homeWebBrowserTab;
        this.loadError = chatWebPreviewLoadError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebBrowserState webBrowserState = this.browserState;
        webBrowserState.onCloseTab.invoke(this.tab.id);
        String tabId = this.tab.id;
        // This runs only after onCloseTab has returned, so onSearch sees whatever state closing
        // the tab left behind.
        webBrowserState.onSearch.invoke(tabId, this.loadError);
        webBrowserState.onSettings.invoke(tabId);
    }
}
