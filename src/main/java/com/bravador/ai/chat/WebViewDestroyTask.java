/*
 * Runnable that destroys the WebView it was built with, so it must run on the thread that owns
 * that WebView.
 */
package com.bravador.ai.chat;

import android.webkit.WebView;

public final class WebViewDestroyTask implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewDestroyTask(WebView webView, int kind) {
        this.kind = kind;
        this.webView = webView;
    }

    // Every kind destroys the WebView.
    @Override
    public final void run() {
        this.webView.destroy();
    }
}
