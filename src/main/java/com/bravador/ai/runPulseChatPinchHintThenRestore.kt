/*
 * Runs two animations in sequence, and the second runs only if the card phase is still Interactive
 * once the first ends; otherwise it returns without touching phase, progress or pinch state.
 */
package com.bravador.ai

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

/** Eases the pinch to the hint depth, then springs it back to the browser while the card is still interactive. */
internal suspend fun HomeWebBrowserPinchController.runPulseChatPinchHintThenRestore(
  releaseProgress: Float,
  hintDepth: Float,
) {
  animate(
    initialValue = releaseProgress,
    targetValue = hintDepth,
    animationSpec = tween(300, easing = FastOutSlowInEasing),
  ) { value, _ ->
    setPinchProgress(value)
  }
  // If the phase changed during the ease, the spring back and the reset are skipped.
  if (chatCardPhase != HomeWebBrowserChatCardPhase.Interactive) return
  setChatCardPhase(HomeWebBrowserChatCardPhase.Restoring)
  // Starts from the live pinchProgress, so the spring continues from wherever the first animation
  // stopped.
  animate(
    initialValue = pinchProgress,
    targetValue = 0f,
    animationSpec = spring(dampingRatio = 0.90f, stiffness = 400f),
  ) { value, _ ->
    setPinchProgress(value)
    // Each frame the offsets are a fixed 82% of the recorded drag, not scaled by progress; dragX
    // 100 gives offset 82.
    setDragOffsetX(pinchState.dragX.floatValue * 0.82f)
    setDragOffsetY(pinchState.dragY.floatValue * 0.82f)
  }
  resetPinchState()
}
