/*
 * Drives the browser's pinch-to-chat gesture by routing each PinchEvent, by phase, through a
 * shared HomeWebBrowserPinchController whose chatCardPhase gates every step. Activated moves the
 * card from Idle to Interactive, marks the coach mark done and seeds the pinch fields. Changed
 * mirrors progress, anchors and offsets into the controller. Ended classifies the release by
 * progress, velocity and page readiness, then launches the matching presentation or restores the
 * browser. Changed, Ended and Cancelled are ignored unless the card is Interactive and the event's
 * tab is still the current tab, so Activated must come first; nothing happens while pinch is
 * disabled or no tab is active.
 */
package com.bravador.ai

import android.os.SystemClock
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.BelowThreshold
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.PresentDestination
import com.bravador.ai.home.ShortPinchHint
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptUrls
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkState
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

internal class HandleChatPinchEventReference(
    private val receiver: HomeWebBrowserPinchController,
) : (PinchEvent) -> Unit {
    override fun invoke(event: PinchEvent) {
        val nextPinchEvent = event
        val homeState = receiver.chatState
        val pinchState = receiver.pinchState
        val scope = receiver.scope
        // This check runs before any phase, so a disabled pinch drops every event, including
        // Cancelled, without touching any state.
        val raw = receiver.sheetState.browserState.value.pinchEnabled
        if (!raw) {
            return
        }
        // tabId comes from activeTab, while the later phases compare it with currentTabId; a
        // mismatch makes those phases reject the event.
        val activeTab = receiver.activeTab ?: return
        val tabId = activeTab.id
        when (nextPinchEvent.phase) {
            HomeWebBrowserChatPinchPhase.Activated -> {
                // Activation is refused unless the card is Idle, the tab is not a new tab and no
                // capture is pending for it; a refusal is logged and tracked as failed, and no
                // state changes.
                if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Idle ||
                    activeTab.isNewTab ||
                    receiver.pendingCaptures[tabId] != null) {
                    AppLogger.warn("WebPinchTrace", { "event=pinch_activation_rejected phase=activated webTabId=$tabId reason=blocked cardPhase=${receiver.chatCardPhase.name.lowercase(Locale.ROOT)} activeUrl=${activeTab.url} start=(${"%.2f".format(nextPinchEvent.anchorX)},${"%.2f".format(nextPinchEvent.anchorY)}) translation=(${"%.0f".format(nextPinchEvent.translationXPx)},${"%.0f".format(nextPinchEvent.translationYPx)}) progress=${"%.2f".format(nextPinchEvent.progress)} activeTabId=${receiver.currentTabId ?: "-"}" })
                    AnalyzeTracker.trackWebPinchRejected(
                        stage = "activated",
                        destination = null,
                        result = "failed",
                        flowId = nextPinchEvent.traceId.toString(),
                        durationMs = null,
                    )
                    return
                }
                // Any accepted activation persists the coach mark as completed and hides it in the
                // shared chat state, unconditionally.
                receiver.browserState.prefs.edit()
                    .putBoolean("web_browser_pinch_coach_mark_v1_completed", true).apply()
                homeState.pinchCoachMarkCompleted.value = true
                homeState.showCoachMark.value = false
                homeState.pinchCoachMark.value = HomeWebBrowserPinchCoachMarkState.Idle
                // The phase is set to Interactive here, before the pinch fields are seeded, so the
                // Changed and Ended gates pass for later events of this gesture.
                receiver.focusManager.clearFocus(force = true)
                receiver.setChatCardPhase(HomeWebBrowserChatCardPhase.Interactive)
                pinchState.currentUrl.value = tabId
                pinchState.startTime.value = nextPinchEvent.traceId
                // Uses the monotonic elapsedRealtime clock, the same clock the later durationMs
                // values are computed with.
                pinchState.timestamp.value = SystemClock.elapsedRealtime()
                receiver.setPinchProgress(nextPinchEvent.progress)
                pinchState.pinchScale.floatValue = nextPinchEvent.anchorX
                pinchState.pinchFocus.floatValue = nextPinchEvent.anchorY
                receiver.setDragOffsetX(nextPinchEvent.translationXPx)
                receiver.setDragOffsetY(nextPinchEvent.translationYPx)
                // The destination and the pinching flag start cleared; only an Ended release that
                // yields PresentDestination sets pinching back to true.
                receiver.setPinchDestination(HomeWebBrowserPinchDestination.None)
                receiver.setPinching(false)
                pinchState.menuOpen.value = false
                pinchState.fullscreen.value = false
                receiver.setChatSheetOpen(false)
                // onPinchChanged receives progress and horizontal translation; the same call is
                // repeated in Changed and Ended so observers see every update.
                receiver.onPinchChanged(nextPinchEvent.progress, nextPinchEvent.translationXPx)
                AppLogger.debug(
                    "WebPinchTrace",
                    { "event=pinch_activation_accepted phase=activated webTabId=${receiver.activeTab?.id} reason=success cardPhase=${receiver.chatCardPhase.name.lowercase(Locale.ROOT)} activeUrl=${receiver.activeTab?.url} start=(${"%.2f".format(nextPinchEvent.anchorX)},${"%.2f".format(nextPinchEvent.anchorY)}) translation=(${"%.0f".format(nextPinchEvent.translationXPx)},${"%.0f".format(nextPinchEvent.translationYPx)}) progress=${"%.2f".format(nextPinchEvent.progress)}" })
                // Tracked with result started, and with the traceId as flowId, the same id the
                // Ended and Cancelled tracking use for this gesture.
                AnalyzeTracker.trackWebPinchRejected(
                    stage = "activated",
                    destination = null,
                    result = "started",
                    flowId = nextPinchEvent.traceId.toString(),
                    durationMs = null,
                )
            }

            HomeWebBrowserChatPinchPhase.Changed -> {
                // Changed only updates geometry; it never changes the phase or the destination.
                if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Interactive ||
                    receiver.currentTabId != tabId) {
                    AppLogger.warn("WebPinchTrace", { "event=pinch_change_rejected phase=changed webTabId=$tabId reason=blocked cardPhase=${receiver.chatCardPhase.name.lowercase(Locale.ROOT)} activeUrl=${activeTab.url} start=(${"%.2f".format(nextPinchEvent.anchorX)},${"%.2f".format(nextPinchEvent.anchorY)}) translation=(${"%.0f".format(nextPinchEvent.translationXPx)},${"%.0f".format(nextPinchEvent.translationYPx)}) progress=${"%.2f".format(nextPinchEvent.progress)} activeTabId=${receiver.currentTabId ?: "-"}" })
                    return
                }
                receiver.setPinchProgress(nextPinchEvent.progress)
                pinchState.pinchScale.floatValue = nextPinchEvent.anchorX
                pinchState.pinchFocus.floatValue = nextPinchEvent.anchorY
                receiver.setDragOffsetX(nextPinchEvent.translationXPx)
                receiver.setDragOffsetY(nextPinchEvent.translationYPx)
                receiver.onPinchChanged(nextPinchEvent.progress, nextPinchEvent.translationXPx)
            }

            HomeWebBrowserChatPinchPhase.Ended -> {
                if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Interactive ||
                    receiver.currentTabId != tabId) {
                    AppLogger.warn("WebPinchTrace", { "event=pinch_end_rejected phase=ended webTabId=$tabId reason=blocked cardPhase=${receiver.chatCardPhase.name.lowercase(Locale.ROOT)} activeUrl=${activeTab.url} start=(${"%.2f".format(nextPinchEvent.anchorX)},${"%.2f".format(nextPinchEvent.anchorY)}) translation=(${"%.0f".format(nextPinchEvent.translationXPx)},${"%.0f".format(nextPinchEvent.translationYPx)}) progress=${"%.2f".format(nextPinchEvent.progress)} activeTabId=${receiver.currentTabId ?: "-"}" })
                    return
                }
                // The final progress and offsets are applied first, so the decision and any
                // launched animation read the released values; anchors are not updated in this
                // phase.
                receiver.setPinchProgress(nextPinchEvent.progress)
                receiver.setDragOffsetX(nextPinchEvent.translationXPx)
                receiver.setDragOffsetY(nextPinchEvent.translationYPx)
                receiver.onPinchChanged(nextPinchEvent.progress, nextPinchEvent.translationXPx)
                val pageReady = pinchState.pageReady.value
                val currentDestination = receiver.pinchDestination
                // The scale is clamped to at least 0.01 so the divisions below never divide by
                // zero or by a negative value; for example, a translation of 300 px over a scale
                // of 600 gives a horizontalProgress of 0.5.
                val distancePx = max(receiver.pinchDistanceScale, 0.01f)
                val horizontalProgress = nextPinchEvent.translationXPx / distancePx
                // Stale velocities count as zero, so a release after a pause decides from progress
                // and position alone.
                val upwardVelocity =
                    if (nextPinchEvent.velocityIsFresh) nextPinchEvent.progressVelocityPerSecond else 0f
                val horizontalVelocity =
                    if (nextPinchEvent.velocityIsFresh) nextPinchEvent.horizontalVelocityPxPerSecond / distancePx else 0f
                // A horizontal flick of at least 550 scaled units per second overrides position:
                // negative picks Magic, positive picks Chat. For example, 400 px/s over a scale of
                // 0.5 gives 800, which picks Chat.
                val horizontalDestination =
                    if (abs(horizontalVelocity) >= 550.0f) {
                        if (horizontalVelocity < 0f)
                            HomeWebBrowserPinchDestination.Magic
                        else HomeWebBrowserPinchDestination.Chat
                    } else {
                        null
                    }
                // Velocity decides when the page is ready, otherwise the pinch progress does
                val decision = if (pageReady) {
                    // On a ready page, an upward velocity of -1.8 or less gives BelowThreshold.
                    // Otherwise a flick direction wins, then BrowserUtils.nextPinchDestination
                    // decides from horizontalProgress and the prior destination, and a None result
                    // is turned into Chat.
                    if (!(upwardVelocity <= -1.8f)) {
                        val target = horizontalDestination
                            ?: BrowserUtils.nextPinchDestination(true, horizontalProgress, currentDestination)
                        PresentDestination(
                            if (target == HomeWebBrowserPinchDestination.None) HomeWebBrowserPinchDestination.Chat
                            else target
                        )
                    } else {
                        BelowThreshold
                    }
                } else if (upwardVelocity >= 2.2f && nextPinchEvent.progress > 0.12f) {
                    PresentDestination(horizontalDestination ?: HomeWebBrowserPinchDestination.Chat)
                } else if (nextPinchEvent.progress < 0.25f) {
                    ShortPinchHint
                } else {
                    BelowThreshold
                }
                // Both non-presenting decisions map to None, which the tracking below reports as
                // cancelled, with the decision kind as the reason.
                val destination =
                    when (decision) {
                        ShortPinchHint -> HomeWebBrowserPinchDestination.None
                        BelowThreshold -> HomeWebBrowserPinchDestination.None
                        is PresentDestination -> decision.destination
                    }
                receiver.setPinchDestination(destination)
                AppLogger.debug(
                    "WebPinchTrace",
                    { "event=pinch_gesture_decision progress=${"%.2f".format(nextPinchEvent.progress)} velocity=${"%.2f".format(nextPinchEvent.progressVelocityPerSecond)} horizontal=${"%.0f".format(nextPinchEvent.horizontalVelocityPxPerSecond)} fresh=${nextPinchEvent.velocityIsFresh} destination=${destination.name.lowercase(Locale.ROOT)}" })
                AnalyzeTracker.trackWebPinchFlow(
                    stage = "released",
                    destination = destination.name.lowercase(Locale.ROOT),
                    result = if (destination == HomeWebBrowserPinchDestination.None) "cancelled" else "success",
                    flowId = nextPinchEvent.traceId.toString(),
                    reason = when (decision) {
                        ShortPinchHint -> "short_pinch_hint"
                        BelowThreshold -> "below_threshold"
                        is PresentDestination -> null
                    },
                    durationMs = SystemClock.elapsedRealtime() - receiver.pinchTimestamp,
                )
                // The side effects run after tracking, so the analytics event is recorded even
                // when a branch below returns early.
                when (decision) {
                    ShortPinchHint -> {
                        if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Interactive) return
                        // Any previous job in lastAction is cancelled before a new one is stored,
                        // so animations started from this slot do not overlap.
                        pinchState.lastAction.value?.cancel()
                        receiver.setPinching(false)
                        receiver.setPinchDestination(HomeWebBrowserPinchDestination.None)
                        // Progress is read after the setters above, so the launched coroutine
                        // starts from the released value captured at this moment.
                        val progress = receiver.pinchProgress
                        pinchState.lastAction.value = scope.launch {
                            receiver.runPulseChatPinchHintThenRestore(progress, 0.42f)
                        }
                    }

                    BelowThreshold -> {
                        // BelowThreshold restores the browser directly and leaves lastAction
                        // untouched.
                        receiver.restoreChatPinchToBrowser(false)
                    }

                    is PresentDestination -> {
                        // Pinching becomes true only on this path, and the destination is set
                        // again to the decided target.
                        receiver.setPinching(true)
                        val target = decision.destination
                        receiver.setPinchDestination(target)
                        when (target) {
                            HomeWebBrowserPinchDestination.None -> {
                                receiver.restoreChatPinchToBrowser(false)
                            }

                            HomeWebBrowserPinchDestination.Magic -> {
                                // Magic needs a current tab with an http URL; the live WebView's
                                // URL is preferred over the URL stored on the tab.
                                val activeId = receiver.currentTabId ?: return
                                val tab =
                                    receiver.state.tabs.firstOrNull { it.id == activeId }
                                val captureUrl = tab?.let { receiver.webViews[it.id]?.url ?: it.url }
                                // On failure the user sees a fixed notice and the pinch is
                                // restored, with the failure tracked under pinchStartTime as the
                                // flow id.
                                if (tab == null || !HomeWebBrowserScriptUrls.isHttpUrl(captureUrl)) {
                                    AnalyzeTracker.trackWebPinchFlow(
                                        stage = "presentation_failed",
                                        destination = "magic",
                                        result = "failed",
                                        flowId = receiver.pinchStartTime.toString(),
                                        reason = "page_unavailable",
                                        durationMs = SystemClock.elapsedRealtime() - receiver.pinchTimestamp,
                                    )
                                    receiver.onShowNotice("当前网页无法运行脚本")
                                    receiver.restoreChatPinchToBrowser(false)
                                    return
                                }
                                // Retry and error state are cleared and the card moves to
                                // PresentingMagic before the launch, so later events of this
                                // gesture fail the Interactive gates while the sheet animates.
                                pinchState.retryUrl.value?.cancel()
                                pinchState.retryUrl.value = null
                                receiver.setChatSheetOpen(false)
                                pinchState.errorMessage.value = null
                                receiver.setChatCardPhase(HomeWebBrowserChatCardPhase.PresentingMagic)
                                pinchState.lastAction.value?.cancel()
                                val progress = receiver.pinchProgress
                                pinchState.lastAction.value = scope.launch {
                                    receiver.runPresentMagicPinchSheet(
                                        releaseProgress = progress,
                                        targetDepth = 0.42f,
                                        tabId = activeId,
                                        pinchTab = tab,
                                        fallbackUrl = captureUrl,
                                    )
                                }
                            }

                            HomeWebBrowserPinchDestination.Chat -> {
                                val activeId = receiver.currentTabId ?: return
                                // Chat proceeds only from an Interactive or already Presenting
                                // card; any other phase returns without presenting.
                                if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Interactive &&
                                    receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Presenting) {
                                    return
                                }
                                // Moving to Presenting before the launch likewise makes later
                                // Changed, Ended and Cancelled events for this gesture be ignored.
                                receiver.setChatCardPhase(HomeWebBrowserChatCardPhase.Presenting)
                                AnalyzeTracker.trackWebFeatureUsed("ask_page", "home_web_browser_pinch")
                                // The sheet is prepared with this tab's page context, and it is
                                // opened at once only when pinchState.errorMessage holds a value,
                                // which is passed along as the payload.
                                receiver.onPrepareSheetWithWebPageContext(activeId)
                                pinchState.errorMessage.value?.let { payload ->
                                    receiver.onOpenSheetWithWebPageContext(activeId, payload)
                                }
                                pinchState.lastAction.value?.cancel()
                                val progress = receiver.pinchProgress
                                pinchState.lastAction.value = scope.launch {
                                    receiver.runPresentChatPinchSheet(progress, activeId)
                                }
                            }
                        }
                    }
                }
            }

            HomeWebBrowserChatPinchPhase.Cancelled -> {
                // Cancellation is always logged, but it is tracked and restored only while the
                // card is Interactive on the same tab, so a cancel that arrives after a
                // presentation has started does not undo it.
                AppLogger.debug(
                    "WebPinchTrace",
                    { "event=pinch_gesture_cancelled phase=cancelled webTabId=${receiver.activeTab?.id ?: "none"} activeTabId=${receiver.currentTabId ?: "-"}" })
                if (receiver.chatCardPhase != HomeWebBrowserChatCardPhase.Interactive ||
                    receiver.currentTabId != tabId) return
                AnalyzeTracker.trackWebPinchFlow(
                    stage = "released",
                    destination = receiver.pinchDestination.name.lowercase(Locale.ROOT),
                    result = "cancelled",
                    flowId = nextPinchEvent.traceId.toString(),
                    reason = "gesture_cancelled",
                    durationMs = SystemClock.elapsedRealtime() - receiver.pinchTimestamp,
                )
                receiver.restoreChatPinchToBrowser(false)
            }
        }
    }
}
