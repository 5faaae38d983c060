/*
 * Runs as a Runnable. It first checks that the WebView it was given is still the one registered
 * for its tab, then skips pages excluded by two URL checks, and only then captures a bitmap.
 */
package com.bravador.ai;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bravador.ai.home.HomeWebBrowserTab;
import kotlin.jvm.functions.Function2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Captures a bitmap of a tab's WebView and hands it, with the tab id, to onShare (WebBrowserState's thumbnail slot,
 * which is all this capture takes of it).
 */
public final class WebViewThumbnailCapture implements Runnable {
    public final Map webViewsByTab;
    public final HomeWebBrowserTab tab;
    public final WebView webView;
    public final AtomicReference urlRef;
    public final Function2 onShare;

    public WebViewThumbnailCapture(Map webViewsByTab, HomeWebBrowserTab tab, WebView webView, AtomicReference urlRef, Function2 onShare) {
        this.webViewsByTab = webViewsByTab;
        this.tab = tab;
        this.webView = webView;
        this.urlRef = urlRef;
        this.onShare = onShare;
    }

    @Override
    public final void run() {
        HomeWebBrowserTab homeWebBrowserTab = this.tab;
        String id = homeWebBrowserTab.getId();
        Object obj = this.webViewsByTab.get(id);
        WebView webView = this.webView;
        // This is a reference comparison. If the map now holds a different WebView for this tab
        // id, or none, the run does nothing, so a capture queued before the view was replaced is
        // dropped.
        if (obj == webView) {
            String url = webView.getUrl();
            // Capture goes ahead only when shouldSkipCapture returns false and the current URL is
            // not on the listed origin. getUrl is read a second time for the origin check.
            if (!AppDispatchers.shouldSkipCapture(this.urlRef, webView, url)
                    && !app.helpers.UrlOrigins.isOnOrigin(webView.getUrl(), kotlin.collections.CollectionsKt.listOf("https://web.browser.example"))) {
                Bitmap bitmapCaptureBitmap = AppDispatchers.captureBitmap(webView);
                // A null bitmap means nothing was captured, and onShare is not called.
                if (bitmapCaptureBitmap != null) {
                    this.onShare.invoke(homeWebBrowserTab.getId(), bitmapCaptureBitmap);
                }
            }
        }
    }
}
