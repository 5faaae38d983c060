/*
 * Removes the settings page's entry from PageTracker when its Compose effect is disposed.
 */
package com.bravador.ai

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.analyze.PageTracker

internal class SettingsScreenDisposeResult : DisposableEffectResult {
    override fun dispose() {
        PageTracker.removeEntry("settings")
    }
}
