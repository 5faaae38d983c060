/*
 * Runs when the owning disposable effect leaves composition and tells the live browser port that
 * scrolling has stopped.
 */
package com.bravador.ai;

import androidx.compose.runtime.DisposableEffectResult;

import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

public final class HomeWebBrowserInputCollapseEffectKt$HomeWebBrowserInputCollapseEffect$lambda$1$0$$inlined$onDispose$1 implements DisposableEffectResult {
    final HomeV2LiveBrowserPort $port$inlined;

    public HomeWebBrowserInputCollapseEffectKt$HomeWebBrowserInputCollapseEffect$lambda$1$0$$inlined$onDispose$1(HomeV2LiveBrowserPort homeV2LiveBrowserPort) {
        this.$port$inlined = homeV2LiveBrowserPort;
    }

    @Override
    public void dispose() {
        // Setting false here means a scroll still under way at disposal is not left reported as
        // ongoing.
        this.$port$inlined.setScrolling(false);
    }
}
