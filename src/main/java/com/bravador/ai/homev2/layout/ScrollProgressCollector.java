/*
 * Flow collector that forwards each emitted number, as a float progress, to a web view's legacy
 * viewport along with the fixed from and to indices given at construction.
 */
package com.bravador.ai.homev2.layout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ScrollProgressCollector implements FlowCollector {
    public final HomeV2BrowserWebView webView;
    public final int fromIndex;
    public final int toIndex;

    public ScrollProgressCollector(HomeV2BrowserWebView webView2, int i, int i2) {
        this.webView = webView2;
        this.fromIndex = i;
        this.toIndex = i2;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Emitted values must be Numbers; any other type throws ClassCastException.
        float value = ((Number) obj).floatValue();
        HomeV2BrowserWebView homeV2BrowserWebView = this.webView;
        // With no web view or no legacy viewport, the value is dropped; emit always returns Unit
        // without suspending.
        if (homeV2BrowserWebView != null) {
            HomeV2BrowserLegacyViewport legacyViewport = homeV2BrowserWebView.getLegacyViewport();
            if (legacyViewport != null) {
                legacyViewport.applyProgress(value, this.fromIndex, this.toIndex);
            }
        }
        return Unit.INSTANCE;
    }
}
