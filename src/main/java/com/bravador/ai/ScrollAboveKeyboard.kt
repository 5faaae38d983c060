/*
 * Scrolls the feedback list just enough to lift the focused contact field above the soft keyboard,
 * using a 250 ms decelerating tween.
 */
package com.bravador.ai

import android.view.View

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

private suspend fun scrollAboveKeyboard(
    keyboardHeight: Int,
    rootView: View,
    keyboardClearance: Float,
    feedbackListState: LazyListState,
    contactFocused: MutableState<Boolean>,
    contactBottom: MutableFloatState,
) {
    if (keyboardHeight <= 0 || !contactFocused.value) return

    // How far the list must scroll so the contact field sits above the keyboard
    val visibleBottom = rootView.height - keyboardHeight
    val requiredLift = contactBottom.floatValue + keyboardClearance - visibleBottom
    // Skips when the field has not been measured, the keyboard leaves no visible area, or the
    // field already clears it. Example: root 2000, keyboard 800, bottom 1300, clearance 40 gives a
    // lift of 140.
    if (contactBottom.floatValue <= 0f || visibleBottom <= 0f || requiredLift < 0f) {
        return
    }

    if (requiredLift > 0f) {
        feedbackListState.animateScrollBy(
            requiredLift,
            animationSpec = tween(
                durationMillis = 250,
                easing = CubicBezierEasing(0.2f, 0f, 0f, 1f),
            ),
        )
    }
}
