/*
 * Resets the port's unit scale provider to a constant 1f when the Compose disposable effect is
 * disposed.
 */
package com.bravador.ai

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

class HomeV2PortDisposable(
    private val homeV2Port: HomeV2LiveBrowserPort,
) : DisposableEffectResult {
    override fun dispose() {
        homeV2Port.unitScaleProvider = UnitScaleProvider { 1f }
    }
}
