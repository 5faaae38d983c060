/*
 * On dispose, sets the status bar's light appearance back to the original value. This happens only
 * when both values were recorded and the controller still shows the requested one, so a later
 * change by other code is kept.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class AppearanceRestoreDisposable(
    private val requested: Boolean?,
    private val original: Boolean?,
    private val controller: WindowInsetsControllerCompat?,
) : DisposableEffectResult {
    override fun dispose() {
        val expected = requested ?: return
        val restored = original ?: return
        if (controller != null && controller.isAppearanceLightStatusBars == expected) {
            controller.isAppearanceLightStatusBars = restored
        }
    }
}
