/*
 * Adapts a no-argument callback into a Compose dispose result, running that callback each time the
 * runtime disposes the effect.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.DisposableEffectResult;

import navigation.ActionCallback;

public final class HomeV2BrowserPreferencesEffectKt$HomeV2BrowserPreferencesEffect$lambda$1$0$$inlined$onDispose$1
        implements DisposableEffectResult {
    final ActionCallback $close$inlined;

    public HomeV2BrowserPreferencesEffectKt$HomeV2BrowserPreferencesEffect$lambda$1$0$$inlined$onDispose$1(ActionCallback close) {
        this.$close$inlined = close;
    }

    @Override
    public void dispose() {
        // The callback's return value is discarded.
        $close$inlined.invoke();
    }
}
