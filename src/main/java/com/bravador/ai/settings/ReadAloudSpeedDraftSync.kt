/*
 * Sets the speed slider draft to the selected index as a float, with no dragging or range check.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.MutableFloatState

internal suspend fun syncDraftSpeedIndex(
    selectedSpeedIndex: Int,
    draftSpeedIndex: MutableFloatState,
) {
    draftSpeedIndex.floatValue = selectedSpeedIndex.toFloat()
}
