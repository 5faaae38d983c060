/*
 * When a login field has keyboard focus, re-measures the keyboard height after each delay in
 * loginKeyboardAnimationPoints. The delays run one after another, so each measurement comes at the
 * sum of all delays so far; with no focused target nothing is measured.
 */
package com.bravador.ai

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.delay

internal suspend fun syncLoginKeyboardInsets(
    focusedKeyboardTarget: MutableState<LoginKeyboardFocusTarget?>,
    view: View,
    visibleFrame: Rect,
    density: Density,
    keyboardHeightDp: MutableState<Float>
) {
    if (focusedKeyboardTarget.value == null) return
    loginKeyboardAnimationPoints.forEach { delayMs ->
        delay(delayMs)
        updateLoginKeyboardHeight(view, visibleFrame, density, keyboardHeightDp)
    }
}
