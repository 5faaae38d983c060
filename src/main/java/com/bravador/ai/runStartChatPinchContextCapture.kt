package com.bravador.ai

import android.os.SystemClock
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

/**
 * Captures the page context of the pinched tab and hands it to the chat sheet once it is being presented.
 */
internal suspend fun HomeWebBrowserPinchActions.runStartChatPinchContextCapture(tabId: String) {
  val context = captureWebPageContextWhenReady(tabId)
  // Capture suspends; drop the result if the tab changed or the card went idle meanwhile.
  if (tabId != currentTabId || chatCardPhase == HomeWebBrowserChatCardPhase.Idle) return
  if (context == null) {
    AppLogger.error("WebContext") { "pinch context capture failed tabId=$tabId" }
    // Non-Chat destinations still interactive just close the sheet and clear the retry URL,
    // without reporting a failure.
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
      outcome = "failed",
      failureCause = "context_capture_failed",
      deadlineMet = captureDeadline.toString(),
      assistBlock = SystemClock.elapsedRealtime() - pinchTimestamp
    )
    restoreChatPinchToBrowser(chatSheetVisible.value)
    return
  }

  // Stored before the phase check, so it is kept even when the sheet is not yet presenting.
  pinchState.errorMessage.value = context
  if (
    chatCardPhase == HomeWebBrowserChatCardPhase.Presenting ||
    chatCardPhase == HomeWebBrowserChatCardPhase.Presented
  ) {
    onOpenSheet(tabId, context)
  }
}
