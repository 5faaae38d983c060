/*
 * Bridge object whose JavaScript-callable methods report the outcome of one Mermaid render to
 * renderResult, which a coroutine can await.
 */
package com.bravador.ai.chat;

import android.webkit.JavascriptInterface;

public final class MermaidRenderCallback {
    public final long renderId;
    public final kotlinx.coroutines.CompletableDeferred renderResult;

    public MermaidRenderCallback(long renderId) {
        this.renderId = renderId;
        // Created with no parent Job, so it is not cancelled together with any caller's scope.
        this.renderResult = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    }

    public final kotlinx.coroutines.CompletableDeferred getRenderResult() {
        return this.renderResult;
    }

    @JavascriptInterface
    public final void onReady(long id, int width, int height, int scrollHeight, boolean floatingControlsShown) {
        // Callbacks that carry another render's id are ignored, so only this render's result is
        // passed on.
        if (id == this.renderId) {
            this.renderResult.Y(new PageMetrics(width, height, scrollHeight));
        }
    }

    @JavascriptInterface
    public final void onRenderFailed(long id) {
        if (id == this.renderId) {
            this.renderResult.p0(new IllegalStateException("Mermaid snapshot syntax or renderer failure"));
        }
    }
}
