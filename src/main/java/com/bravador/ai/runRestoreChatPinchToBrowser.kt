/*
 * Springs the pinch from the release progress back to the browser, keeping the drag offsets at 82%
 * of the recorded drag, then clears the pinch state.
 */
package com.bravador.ai

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring

internal suspend fun HomeWebBrowserPinchController.runRestoreChatPinchToBrowser(
  releaseProgress: Float,
) {
  animate(
    initialValue = releaseProgress,
    targetValue = 0f,
    animationSpec = spring(dampingRatio = 0.90f, stiffness = 400f),
  ) { value, _ ->
    setPinchProgress(value)
    setDragOffsetX(pinchState.dragX.floatValue * 0.82f)
    setDragOffsetY(pinchState.dragY.floatValue * 0.82f)
  }
  resetPinchState()
}
