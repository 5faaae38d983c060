/*
 * A disposal result whose dispose method does nothing, so leaving the effect releases nothing.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.DisposableEffectResult;

public final class LocalHtmlBrowserPageKt$LocalHtmlBrowserPage$lambda$32$0$$inlined$onDispose$1
        implements DisposableEffectResult {
    @Override
    public void dispose() {
    }
}
