/*
 * Gives the settings screen a dispose handler that drops the browser_settings PageTracker entry.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

internal fun browserSettingsDisposeResult(): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            PageTracker.removeEntry("browser_settings")
        }
    }
