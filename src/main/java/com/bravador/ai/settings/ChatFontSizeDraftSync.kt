/*
 * Copies the stored chat font size level into the slider's draft value, but only while the user is
 * not dragging the slider, so an in-progress drag is never overwritten.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.constants.AppConstants
import com.bravador.ai.chat.ChatFontSizePreference

internal suspend fun syncDraftLevelIndex(
    preference: ChatFontSizePreference,
    isDraggingSlider: MutableState<Boolean>,
    draftLevelIndex: MutableFloatState,
) {
    if (!isDraggingSlider.value) {
        val levelIndex = preference.levelIndex
        draftLevelIndex.floatValue =
            if (levelIndex in AppConstants.fontSizeScales.indices) {
                levelIndex.toFloat()
            } else {
                2f
            }
    }
}
