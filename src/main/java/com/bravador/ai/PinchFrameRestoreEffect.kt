/*
 * Applies pending pinch frames to the home layout after one frame has passed, and skips the work
 * while the home keyboard is visible. All gathered state goes unchanged to applyPinchFrames along
 * with the flag for whether the pinch coach mark drives the transition.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.homev2.layout.ViewportSizeState

private class PinchFrameRestoreEffect(
    private val homeKeyboardGeometry: ViewportSizeState?,
    private val pinchCoachMarkDrivesTransition: Boolean,
    private val pendingHomeFrames: Array<Rect?>,
    private val chatPinchPhase: MutableState<HomeWebBrowserChatCardPhase>,
    private val browserHostFrame: MutableState<Rect?>,
    private val contentFrame: MutableState<Rect?>,
    private val blankHomeViewportHeightPx: MutableState<Int>,
    private val waitsForBlankHomeViewportRestore: MutableState<Boolean>,
    private val expandedBlankHomeViewportHeightPx: MutableState<Int>,
) {
    suspend operator fun invoke() {
        // A null geometry counts as not visible, so the restore still proceeds; only a keyboard
        // known to be visible returns early.
        if (homeKeyboardGeometry?.isVisible == true) return
        // Suspends until the next frame callback, so the frames are applied after that frame
        // instead of during the current pass.
        withFrameNanos { }
        applyPinchFrames(
            pinchCoachMarkDrivesTransition = pinchCoachMarkDrivesTransition,
            pendingHomeFrames = pendingHomeFrames,
            chatPinchPhase = chatPinchPhase,
            browserHostFrame = browserHostFrame,
            contentFrame = contentFrame,
            blankHomeViewportHeightPx = blankHomeViewportHeightPx,
            waitsForBlankHomeViewportRestore = waitsForBlankHomeViewportRestore,
            expandedBlankHomeViewportHeightPx = expandedBlankHomeViewportHeightPx,
        )
    }
}
