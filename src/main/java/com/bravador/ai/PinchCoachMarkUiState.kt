/*
 * Holds the Compose state for the browser's pinch coach mark: its current phase (starting Idle),
 * whether it was completed, and whether it is showing.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkState

internal class PinchCoachMarkUiState(pinchCoachMarkStore: HomeWebBrowserPinchCoachMarkStore) {
    val pinchCoachMark: MutableState<HomeWebBrowserPinchCoachMarkState> = mutableStateOf(
        HomeWebBrowserPinchCoachMarkState.Idle
    )
    val pinchCoachMarkCompleted: MutableState<Boolean> = mutableStateOf(
        pinchCoachMarkStore.prefs.getBoolean("web_browser_pinch_coach_mark_v1_completed", false)
    )
    val showCoachMark: MutableState<Boolean> = mutableStateOf(false)
}
