/*
 * When the effect is disposed, reapplies the saved light-appearance flags for the status and
 * navigation bars.
 */
package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class ScannerStatusBarDisposable(
    private val lightStatus: Boolean?,
    private val controller: WindowInsetsControllerCompat,
    private val lightNavigation: Boolean?
) : DisposableEffectResult {
    override fun dispose() {
        // A null flag leaves that bar as it is, and each bar is restored on its own.
        lightStatus?.let { controller.isAppearanceLightStatusBars = it }
        lightNavigation?.let { controller.isAppearanceLightNavigationBars = it }
    }
}
