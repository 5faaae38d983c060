/*
 * Renders the chat font size settings screen by turning the stored preference into slider state, a
 * preview scale and a level label, then handing them to a seven-argument overload of the same
 * name. The slider position lives in a remembered float state that is reset to the stored level
 * whenever that level changes or dragging ends. Dragging is tracked by a shared boolean state that
 * the overload receives, so it can both move the slider and flag dragging. Every index read here
 * falls back to 2 when it is outside the indices of the scale list.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.themedColor
import app.constants.AppConstants
import kotlin.math.roundToInt

@Composable
internal fun ChatFontSizeSettingsContent(
    preference: ChatFontSizePreference,
    onPreferenceChange: (ChatFontSizePreference) -> Unit,
    modifier: Modifier
) {
    // Keying remember on the stored index rebuilds the slider state when the preference changes,
    // so a stale drag position is dropped; an out-of-range stored index such as -1 starts the
    // slider at 2.
    val fontSizeSliderState = remember(preference.levelIndex) {
        val initialIndex = if (preference.levelIndex in AppConstants.fontSizeScales.indices) {
            preference.levelIndex
        } else {
            2
        }
        mutableFloatStateOf(initialIndex.toFloat())
    }
    val isSliding = remember { mutableStateOf(false) }
    // The effect restarts when dragging stops, so the slider snaps back to the stored index unless
    // a new preference has arrived by then.
    LaunchedEffect(preference.levelIndex, isSliding.value) {
        // Keeps the slider in step with the stored preference while it is not being dragged.
        if (!isSliding.value) {
            val storedIndex = if (preference.levelIndex in AppConstants.fontSizeScales.indices) {
                preference.levelIndex
            } else {
                2
            }
            fontSizeSliderState.floatValue = storedIndex.toFloat()
        }
    }

    // While dragging, the preview follows the stored preference; otherwise it follows the slider.
    // A slider value of 3.6 rounds to 4 and is used only if 4 is a valid index.
    val previewIndex = if (isSliding.value) {
        if (preference.levelIndex in AppConstants.fontSizeScales.indices) {
            preference.levelIndex
        } else {
            2
        }
    } else {
        val sliderIndex = fontSizeSliderState.floatValue.roundToInt()
        if (sliderIndex in AppConstants.fontSizeScales.indices) {
            sliderIndex
        } else {
            2
        }
    }
    // The follow-system flag is kept from the stored preference and only the index comes from the
    // step above.
    val previewLevel = ChatFontSizePreference(preference.followsSystem, previewIndex)
    // Following the system pins the preview scale to 1.0; otherwise the scale list entry at the
    // checked index is used.
    val previewFontSize = if (previewLevel.followsSystem) {
        1.0f
    } else {
        val safeIndex = previewLevel.levelIndex
        val validIndex = if (safeIndex in AppConstants.fontSizeScales.indices) {
            safeIndex
        } else {
            2
        }
        AppConstants.fontSizeScales[validIndex].toFloat()
    }
    // The label reads the live slider position, so it changes during a drag even though the
    // preview does not.
    val displayLevelName = if (preference.followsSystem) {
        "跟随系统"
    } else {
        val sliderIndex = fontSizeSliderState.floatValue.roundToInt()
        val validIndex = if (sliderIndex in AppConstants.fontSizeScales.indices) sliderIndex else 2
        AppConstants.fontSizeLabels[validIndex]
    }

    val subtitleTextColor = themedColor("#8A90A0", "#8D8D8D")

    BoxWithConstraints(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .background(themedColor("#F8F8F9", "#252525"))
    ) {
        // The overload's result is invoked with the BoxWithConstraints scope, so that content can
        // use the measured constraints.
        ChatFontSizeSettingsContent(
            previewFontSize,
            onPreferenceChange,
            preference,
            subtitleTextColor,
            fontSizeSliderState,
            displayLevelName,
            isSliding
        ).invoke(this)
    }
}
