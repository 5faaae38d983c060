/*
 * Connects a WebView page to the app. JavaScript calls onReady or onRenderFailed, and each method
 * drops any call whose id is not the current positive pendingRequestId and posts the rest to the
 * main thread. awaitLayoutAndRender starts a render either at once or after the next layout,
 * storing the scheduled object in the ChatWebViewState.
 */
package com.bravador.ai.chat;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class ChatWebViewBridge {
    /**
     * JavascriptInterface methods run on a WebView background thread, so this field is volatile; a
     * value of 0 or less makes both callbacks drop every id.
     */
    public volatile long pendingRequestId;
    /** Hears the measured size of each render that became ready (the chart block adopts the page). */
    public volatile kotlin.jvm.functions.Function1<ChatMarkdownMermaidSize, kotlin.Unit> bridgeListener;
    public volatile WebView webView;
    /** Hears a page that failed to render (true). */
    public volatile kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> renderCallback;
    /**
     * Bound to the main looper, so the posted tasks run on the UI thread instead of the bridge
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public final void onReady(long requestId, int primary, int secondary, int tertiary, boolean flag) {
        // The field is read once into a local so that the sign check and the comparison see the
        // same value; for example, pending 7 with requestId 6 drops the call.
        long pending = this.pendingRequestId;
        if (pending > 0 && pending == requestId) {
            this.mainHandler.post(new WebViewRenderTask(this, requestId, primary, secondary, tertiary, flag));
        }
    }

    @JavascriptInterface
    public final void onRenderFailed(long requestId) {
        long pending = this.pendingRequestId;
        if (pending > 0 && pending == requestId) {
            this.mainHandler.post(new WebViewDelayedRunnable(this, requestId, 1));
        }
    }

    public final void awaitLayoutAndRender(WebView webView, ChatWebViewState chatWebViewState, ChatMarkdownMermaidRenderKey chatMarkdownMermaidRenderKey, long requestId, String source) {
        // Example: a key width of 1080 px with a view still 0 px wide, or laid out at 720 px,
        // takes the layout-listener path instead of loading now.
        if (webView.isLaidOut() && webView.getWidth() > 0 && webView.getWidth() == chatMarkdownMermaidRenderKey.getWidthPx()) {
            MarkdownWebViewLoader markdownWebViewLoader = new MarkdownWebViewLoader(requestId, webView, this, chatMarkdownMermaidRenderKey, chatWebViewState, source);
            chatWebViewState.pendingCheck = markdownWebViewLoader;
            webView.post(markdownWebViewLoader);
            return;
        }
        WebViewLayoutListener webViewLayoutListener = new WebViewLayoutListener(requestId, webView, this, chatMarkdownMermaidRenderKey, chatWebViewState, source);
        chatWebViewState.layoutListener = webViewLayoutListener;
        webView.addOnLayoutChangeListener(webViewLayoutListener);
    }
}
