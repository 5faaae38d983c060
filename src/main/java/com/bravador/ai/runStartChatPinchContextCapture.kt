/*
 * Awaits the tab's page context, then ignores the result if another tab is current or the card
 * went Idle during the capture. A missing context either closes the sheet quietly or reports the
 * failure and restores the pinch. A captured context is stored, and it is forwarded only while the
 * sheet is presenting or presented.
 */
package com.bravador.ai

import android.os.SystemClock
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

/**
 * Captures the page context of the pinched tab and hands it to the chat sheet once it is being presented.
 */
internal suspend fun HomeWebBrowserPinchController.runStartChatPinchContextCapture(tabId: String) {
  val context = captureWebPageContext(tabId)
  if (tabId != currentTabId || chatCardPhase == HomeWebBrowserChatCardPhase.Idle) return
  if (context == null) {
    AppLogger.error("WebContext") { "pinch context capture failed tabId=$tabId" }
    // Outside the chat destination, an interactive card only closes the sheet and clears the retry
    // URL, with no failure analytics and no restore animation.
    if (
      pinchDestination != HomeWebBrowserPinchDestination.Chat &&
      chatCardPhase == HomeWebBrowserChatCardPhase.Interactive
    ) {
      setChatSheetOpen(false)
      pinchState.retryUrl.value = null
      return
    }
    AnalyzeTracker.trackWebPinchFlow(
      stage = "presentation_failed",
      destination = "chat",
      result = "failed",
      reason = "context_capture_failed",
      flowId = pinchStartTime.toString(),
      durationMs = SystemClock.elapsedRealtime() - pinchTimestamp
    )
    restoreChatPinchToBrowser(currentIsWebPageChatSheetOpenCell.value)
    return
  }

  pinchState.errorMessage.value = context
  if (
    chatCardPhase == HomeWebBrowserChatCardPhase.Presenting ||
    chatCardPhase == HomeWebBrowserChatCardPhase.Presented
  ) {
    onOpenSheetWithWebPageContext(tabId, context)
  }
}
