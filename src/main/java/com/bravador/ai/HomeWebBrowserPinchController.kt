/*
 * Drives the Home browser's pinch-to-chat gesture: each pinch update picks a destination, gives
 * one haptic per destination, and on reaching Chat launches a coroutine that captures the current
 * tab's page as chat context. All of this state lives in pinchState, where the getters read it on
 * every access and the setters write it. The capture job is kept in retryUrl and the restore job
 * in lastAction, and both resetPinchState and restoreChatPinchToBrowser cancel them before
 * changing phase.
 */
package com.bravador.ai

import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkStore
import com.bravador.ai.webcontext.AndroidWebPageContextProvider
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.webcontext.WebPageChatContextFactory
import com.bravador.ai.webcontext.WebPageContextRequest
import com.bravador.ai.webcontext.WebPageContextSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger

/**
 * Owns the Home web browser pinch/chat-card state machine.
 */
internal class HomeWebBrowserPinchController(
    val sheetState: HomeWebBrowserPageMenuState,
    val pinchState: HomeWebBrowserState,
    val chatState: PinchCoachMarkUiState,
    val webContextHolder: HomeBannerState,
    cache: TabWebViewCache,
    val browserState: HomeWebBrowserPinchCoachMarkStore,
    val state: com.bravador.ai.home.HomeWebBrowserState,
    val activeTab: HomeWebBrowserTab?,
    val scope: CoroutineScope,
    val focusManager: FocusManager,
    val view: View,
    val pinchDistanceScale: Float,
    val currentIsWebPageChatSheetOpenCell: State<Boolean>,
    val onPrepareSheetWithWebPageContext: (String) -> Unit,
    val onOpenSheetWithWebPageContext: (String, WebPageChatContextPayload) -> Unit,
    val onAbortSheetWithWebPageContext: (String) -> Unit,
    val onShowNotice: (String) -> Unit,
) {
    /**
     * Per-tab maps from the cache: an entry in errorFlags ends a capture, loadingFlags is passed
     * to isLoadComplete as the tab's progress, and webViews supplies the live WebView.
     */
    val pendingCaptures = cache.errorFlags
    val lastProgress = cache.loadingFlags
    val webViews = cache.webViews
    /**
     * Read-through views of pinchState; currentTabId comes from currentUrl and is compared against
     * tab ids, and resetPinchState clears it.
     */
    val pinchDestination: HomeWebBrowserPinchDestination get() = pinchState.destination.value
    val chatCardPhase: HomeWebBrowserChatCardPhase get() = pinchState.phase.value
    val pinchProgress: Float get() = pinchState.dragOffset.floatValue
    val pinchTimestamp: Long get() = pinchState.timestamp.value
    val currentTabId: String? get() = pinchState.currentUrl.value
    val pinchStartTime: Long get() = pinchState.startTime.value

    /**
     * Polls every 100 ms for up to 30 seconds until the tab's page can be captured, returning the
     * payload or null. The loop returns null as soon as another tab becomes current or the phase
     * goes back to Idle, so an abandoned pinch ends the wait.
     */
    suspend fun captureWebPageContext(tabId: String): WebPageChatContextPayload? {
        val deadline = SystemClock.uptimeMillis() + 30000
        while (SystemClock.uptimeMillis() < deadline && currentTabId == tabId &&
            chatCardPhase != HomeWebBrowserChatCardPhase.Idle
        ) {
            // These checks repeat on every pass, so a closed tab, a new-tab page, an error entry
            // or the excluded address ends the capture at once instead of waiting out the
            // deadline.
            val tab = state.tabs.firstOrNull { it.id == tabId } ?: return null
            if (tab.isNewTab) return null
            if (pendingCaptures[tabId] != null) return null
            val view = webViews[tabId]
            val url = view?.url
            if (url in listOf("https://web.browser.example")) return null
            val progress = lastProgress[tabId]
            // A missing WebView or a load that isLoadComplete rejects sleeps 100 ms and tries
            // again. For example, a page at 60% is polled until it is accepted or the deadline
            // passes. WebView progress is clamped to 0..100 first.
            val pageReady = view != null && BrowserUtils.isLoadComplete(
                url,
                progress,
                view.progress.coerceIn(
                    0,
                    100,
                ),
            )
            if (view == null || !pageReady) {
                delay(100)
                continue
            }
            try {
                // The lambda passed as isPageLoading turns true once the tab stops being current
                // or the phase goes Idle.
                val capture = AndroidWebPageContextProvider(
                    webView = view,
                    tabId = tabId,
                    source = WebPageContextSource.HomeWebBrowser,
                    isPageLoading = { currentTabId != tabId || chatCardPhase == HomeWebBrowserChatCardPhase.Idle },
                )
                val snapshot = capture.capturer.capture(
                    WebPageContextRequest(handleId = tabId),
                )
                return WebPageChatContextFactory.create(snapshot)
            } catch (cancellation: kotlin.coroutines.cancellation.CancellationException) {
                // Cancellation is rethrown so that cancelling the retryUrl job stops the loop;
                // without this, the Throwable branch would log it and retry.
                throw cancellation
            } catch (error: Throwable) {
                // Only the exception class and tab id are logged, then the loop retries after 100
                // ms while the deadline and tab checks still hold.
                AppLogger.error("WebContext") {
                    "Home browser page context capture failed error=${
                        error::class.java.simpleName} tabId=$tabId"
                }
                delay(100)
            }
        }
        return null
    }

    /**
     * Cancels both jobs first so that a running capture or restore cannot write state after the
     * reset. Clearing menuOpen and fullscreen re-arms the per-destination haptics.
     */
    fun resetPinchState() {
        pinchState.retryUrl.value?.cancel()
        pinchState.retryUrl.value = null
        pinchState.lastAction.value?.cancel()
        pinchState.lastAction.value = null
        setChatCardPhase(HomeWebBrowserChatCardPhase.Idle)
        pinchState.currentUrl.value = null
        setPinchProgress(0f)
        pinchState.pinchScale.floatValue = 0.5f
        pinchState.pinchFocus.floatValue = 0.5f
        setDragOffsetX(0f)
        setDragOffsetY(0f)
        setPinchDestination(HomeWebBrowserPinchDestination.None)
        setPinching(false)
        pinchState.startTime.value = 0
        pinchState.timestamp.value = 0
        pinchState.menuOpen.value = false
        pinchState.fullscreen.value = false
        setChatSheetOpen(false)
        pinchState.errorMessage.value = null
    }

    /**
     * Starts the animated return from chat to the browser; with resetSheetSessionState set, the
     * sheet is also told to abort the tab's context session, but only when a tab is current.
     */
    fun restoreChatPinchToBrowser(resetSheetSessionState: Boolean) {
        val tabId = currentTabId
        pinchState.retryUrl.value?.cancel()
        pinchState.retryUrl.value = null
        // The old restore job is cancelled but not nulled, because lastAction is reassigned below.
        pinchState.lastAction.value?.cancel()
        if (resetSheetSessionState && tabId != null) onAbortSheetWithWebPageContext(tabId)
        setChatCardPhase(HomeWebBrowserChatCardPhase.Restoring)
        setPinching(false)
        setPinchDestination(HomeWebBrowserPinchDestination.None)
        // Snapshotted so the restore starts from the pinch position at this moment, even if state
        // changes before the coroutine runs.
        val restoreProgress = pinchProgress
        pinchState.lastAction.value = scope.launch {
            runRestoreChatPinchToBrowser(restoreProgress)
        }
    }

    /**
     * The setters map controller names onto pinchState fields: the chat-sheet-open flag lives in
     * hasError, pinch progress in dragOffset and pinching in loading, and onPinchChanged reads the
     * last two flags directly.
     */
    fun setChatSheetOpen(value: Boolean) {
        pinchState.hasError.value = value
    }

    fun setPinchDestination(value: HomeWebBrowserPinchDestination) {
        pinchState.destination.value = value
    }

    fun setChatCardPhase(value: HomeWebBrowserChatCardPhase) {
        pinchState.phase.value = value
    }

    fun setPinchProgress(value: Float) {
        pinchState.dragOffset.floatValue = value
    }

    fun setDragOffsetX(value: Float) {
        pinchState.dragX.floatValue = value
    }

    fun setDragOffsetY(value: Float) {
        pinchState.dragY.floatValue = value
    }

    fun setPinching(value: Boolean) {
        pinchState.loading.value = value
    }

    /**
     * menuOpen latches ordinal 1 and fullscreen latches ordinal 2, so repeated updates in the same
     * destination do not buzz again; any ordinal above 2 throws.
     */
    fun applyDestinationFeedback(destination: HomeWebBrowserPinchDestination) {
        val ordinal = destination.ordinal
        // The first destination gives no feedback; each other one fires once until the state is reset.
        if (ordinal == 0) return
        val feedbackConstant = when (ordinal) {
            1 -> {
                if (pinchState.menuOpen.value) return
                pinchState.menuOpen.value = true
                HapticFeedbackConstants.CONTEXT_CLICK
            }
            2 -> {
                if (pinchState.fullscreen.value) return
                pinchState.fullscreen.value = true
                HapticFeedbackConstants.LONG_PRESS
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // FLAG_IGNORE_VIEW_SETTING fires the haptic even when the view has haptic feedback turned
        // off; the result is only logged.
        val performed = view.performHapticFeedback(
            feedbackConstant,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING,
        )
        AppLogger.info("WebContext") {
            "Home pinch haptic destination=${destination.name} performed=$performed"
        }
    }

    fun onPinchChanged(scale: Float, eventTime: Float) {
        val previousDestination = pinchDestination
        // Hysteresis: a pinch becomes active at scale 0.5 and, once active, stays active down to
        // 0.4, so a scale of 0.45 keeps a pinch going but cannot start one.
        val isZoomInimate = scale >= (if (pinchState.loading.value) 0.4f else 0.5f)
        // pinchDistanceScale is floored at 0.01 to avoid dividing by zero: eventTime 30 with scale
        // 100 gives 0.3, while scale 0 gives 30 / 0.01 = 3000.
        val pinchPercent = (eventTime / (if (pinchDistanceScale < 0.01f) 0.01f else pinchDistanceScale))
        val nextDestination = BrowserUtils.nextPinchDestination(
            isSettleGesture = isZoomInimate,
            horizontalOffset = pinchPercent,
            current = previousDestination,
        )
        setPinching(isZoomInimate)
        setPinchDestination(nextDestination)
        if (nextDestination != previousDestination) {
            AppLogger.info("WebContext") {
                "Home pinch destination changed from=${previousDestination.name
                } to=${nextDestination.name} scale=$scale progress=$pinchProgress"
            }
        }
        applyDestinationFeedback(nextDestination)
        // Without a current tab, the destination and haptics still update but no capture starts.
        val tabId = currentTabId ?: return
        // hasError works as the sheet-open latch: setChatSheetOpen(true) below makes later updates
        // in Chat skip this block, so only one capture starts until the flag is cleared.
        val shouldRequestContext = pinchDestination == HomeWebBrowserPinchDestination.Chat &&
            !pinchState.hasError.value
        if (shouldRequestContext) {
            setChatSheetOpen(true)
            // Any earlier capture job is cancelled before its slot is replaced.
            pinchState.retryUrl.value?.cancel()
            pinchState.retryUrl.value = scope.launch {
                // The context (null when the capture timed out, was abandoned or the page was
                // excluded) goes to the sheet (runStartChatPinchContextCapture).
                runStartChatPinchContextCapture(tabId)
            }
        }
    }
}
