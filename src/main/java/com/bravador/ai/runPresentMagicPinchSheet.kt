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
internal suspend fun HomeWebBrowserPinchController.runPresentMagicPinchSheet(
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
    setPinchProgress(value)
  }
  // After the suspending spring, act only if the same tab is still presenting Magic; otherwise
  // leave holder state untouched.
  if (currentTabId != tabId || chatCardPhase != HomeWebBrowserChatCardPhase.PresentingMagic) {
    return
  }
  // The holder is the screen's magic sheet state (HomeBannerState): the source is its placement, the deadline its
  // request id, and the sheet stands while selectedUrl holds the page (the delivery's page URL).
  webContextHolder.placement.value = "home_web_browser_pinch"
  webContextHolder.pendingRequest.value = pinchStartTime.toString()
  webContextHolder.dismissReason.value = "user_dismissed"
  // Visibility is set last, after source, deadline and dismiss reason are already filled in. A null
  // fallbackUrl is sent as an empty page URL.
  webContextHolder.selectedUrl.value = fallbackUrl.orEmpty()
  setChatCardPhase(HomeWebBrowserChatCardPhase.PresentedMagic)

  AnalyzeTracker.trackWebPinchFlow(
    stage = "sheet_presented",
    destination = "magic",
    result = "success",
    flowId = pinchStartTime.toString(),
  )
  AnalyzeTracker.trackWebFeatureUsed("open_magic", "home_web_browser_pinch")
}
