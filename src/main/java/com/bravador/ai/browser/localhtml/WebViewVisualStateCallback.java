/*
 * Runs when a WebView reports that a visual state is ready, and fires a callback with the tab id
 * and the view only if the view is still current for its tab. The checks run in this order. The
 * entry in pending for the tab's id must be this exact WebView, attached to a window; visibleState
 * must hold true and urlState must hold null. Then LocalHtmlStore must contain tabId, and
 * WebViewBindings must report the view as bound to tabId, requestId and the config's generation.
 */
package com.bravador.ai.browser.localhtml;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.home.HomeWebBrowserTab;

import java.util.Map;
import java.util.WeakHashMap;

import navigation.ComposableSlot;

public final class WebViewVisualStateCallback extends WebView.VisualStateCallback {
    public final Map pending;
    public final HomeWebBrowserTab tab;
    public final WebView webView;
    public final String tabId;
    public final int requestId;
    public final LocalHtmlRendererState config;
    public final State visibleState;
    public final MutableState urlState;
    public final State callbackState;

    public WebViewVisualStateCallback(Map pending, HomeWebBrowserTab tab, WebView webView, String tabId,
            int requestId, LocalHtmlRendererState config, State visibleState, MutableState urlState,
            State callbackState) {
        super();
        this.pending = pending;
        this.tab = tab;
        this.webView = webView;
        this.tabId = tabId;
        this.requestId = requestId;
        this.config = config;
        this.visibleState = visibleState;
        this.urlState = urlState;
        this.callbackState = callbackState;
    }

    @Override
    public final void onComplete(long sequenceId) {
        // pending and the callback use tab.getId(), whereas the store and binding checks use the
        // separate tabId field.
        HomeWebBrowserTab tab = this.tab;
        String id = tab.getId();
        Object view = this.pending.get(id);
        WebView webView = this.webView;
        // This is an identity comparison, so a different WebView registered later for the tab
        // turns this call into a no-op. visibleState is unboxed, so it must not hold null here.
        if (view == webView && webView.isAttachedToWindow() && (Boolean) visibleState.getValue()
                && (String) urlState.getValue() == null) {
            LocalHtmlStore store = LocalHtmlStore.INSTANCE;
            String tabId = this.tabId;
            if (store.contains(tabId)) {
                // The generation is read from config when onComplete runs, not when the callback
                // was created.
                int generation = config.generation;
                if (WebViewBindings.INSTANCE.isBound(webView, tabId, requestId, generation)) {
                    ((ComposableSlot) callbackState.getValue()).invoke(tab.getId(), webView);
                }
            }
        }
    }
}
