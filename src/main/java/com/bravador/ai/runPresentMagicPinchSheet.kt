package com.bravador.ai

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

/**
 * Springs the pinch to the target depth, then opens the Magic sheet for the pinched tab
 * if the same tab is still presenting Magic.
 */
internal suspend fun HomeWebBrowserPinchActions.runPresentMagicPinchSheet(
  releaseProgress: Float,
  targetDepth: Float,
  tabId: String,
  pinchTab: HomeWebBrowserTab,
  fallbackUrl: String?,
) {
  animate(
    initialValue = releaseProgress,
    targetValue = targetDepth,
    animationSpec = spring(dampingRatio = 0.90f, stiffness = 400f),
  ) { value, _ ->
    pinchProgress = value
  }
  // After the suspending spring, act only if the same tab is still presenting Magic; otherwise
  // leave holder state untouched.
  if (currentTabId != tabId || chatCardPhase != HomeWebBrowserChatCardPhase.PresentingMagic) {
    return
  }
  // A null fallbackUrl is sent as an empty page URL.
  webContextHolder.shareDelivery.value = PendingContextShare(
    ChatShareDelivery.ChatApi(
      tabId = pinchTab.id,
      pageUrl = fallbackUrl.orEmpty(),
    )
  )
  webContextHolder.source.value = "home_web_browser_pinch"
  webContextHolder.deadlineText.value = captureDeadline.toString()
  webContextHolder.dismissReason.value = "user_dismissed"
  // Visibility is set last, after delivery, source, deadline and dismiss reason are already filled
  // in.
  webContextHolder.sheetVisible.value = true
  chatCardPhase = HomeWebBrowserChatCardPhase.PresentedMagic

  AnalyzeTracker.trackWebPinchFlow(
    stage = "sheet_presented",
    destination = "magic",
    outcome = "success",
    deadlineMet = captureDeadline.toString(),
  )
  AnalyzeTracker.trackWebFeatureUsed(
    event = 28,
    feature = "open_magic",
    screen = "home_web_browser_pinch",
  )
}
