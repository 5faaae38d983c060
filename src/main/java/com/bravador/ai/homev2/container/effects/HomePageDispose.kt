/*
 * Removes PageTracker's "home" entry when Compose disposes the effect that returned this result.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

internal class HomePageDispose : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("home")
    }
}
