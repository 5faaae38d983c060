package com.bravador.ai

import android.os.SystemClock
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

/**
 * Springs the pinch to full depth, then marks the chat sheet as presented if the same tab is still presenting.
 */
internal suspend fun HomeWebBrowserPinchController.runPresentChatPinchSheet(
  releaseProgress: Float,
  tabId: String,
) {
  animate(
    initialValue = releaseProgress,
    targetValue = 1f,
    animationSpec = spring(dampingRatio = 0.90f, stiffness = 400f),
  ) { value, _ ->
    setPinchProgress(value)
  }
  // The spring suspends, so the tab or phase may have changed meanwhile; only a still-Presenting
  // same tab moves to Presented.
  if (currentTabId != tabId || chatCardPhase != HomeWebBrowserChatCardPhase.Presenting) {
    return
  }
  setChatCardPhase(HomeWebBrowserChatCardPhase.Presented)

  // assistBlock is the milliseconds elapsed since the pinch began.
  AnalyzeTracker.trackWebPinchFlow(
    stage = "sheet_presented",
    destination = "chat",
    result = "success",
    flowId = pinchStartTime.toString(),
    durationMs = SystemClock.elapsedRealtime() - pinchTimestamp,
  )
}
