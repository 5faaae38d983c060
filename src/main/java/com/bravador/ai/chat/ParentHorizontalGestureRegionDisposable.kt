/*
 * Serves as an effect's disposal result, reporting null bounds under its region key when it is
 * disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.geometry.Rect

internal class ParentHorizontalGestureRegionDisposable(
    private val onBoundsChange: (String, Rect?) -> Unit,
    private val regionKey: String,
) : DisposableEffectResult {
    override fun dispose() {
        onBoundsChange(regionKey, null)
    }
}
