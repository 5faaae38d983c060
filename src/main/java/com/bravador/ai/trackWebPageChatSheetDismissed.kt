/*
 * Reports the web-page chat sheet's exit once per exit signal, then returns the pinch to the
 * browser. A signal counts as new only while its revision exceeds the last handled revision kept
 * in shared state.
 */
package com.bravador.ai

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal

/**
 * 网页 Chat sheet 退场埋点：有新的退场信号时上报信号中的原因，
 * sheet 已关闭而无新信号时记为 "user_dismissed"，随后把 pinch 状态恢复到浏览器。
 */
@Composable
internal fun trackWebPageChatSheetDismissed(
    webPageChatSheetExitSignal: HomeWebBrowserChatSheetExitSignal,
    isWebPageChatSheetOpen: Boolean,
    pinchActions: HomeWebBrowserPinchController,
    lastHandledWebPageChatSheetExitRevision: MutableState<Long>,
    chatPinchPhase: MutableState<HomeWebBrowserChatCardPhase>,
    chatPinchTraceId: MutableState<Long>,
    chatPinchStartedAtMillis: MutableState<Long>,
) {
    // Keyed on revision and isWebPageChatSheetOpen, so a later change in isWebPageChatSheetOpen
    // alone also reruns this block.
    LaunchedEffect(webPageChatSheetExitSignal.revision, isWebPageChatSheetOpen) {
        // The comparison is strict: if revision 3 was already handled, a signal still at 3 is
        // treated as old.
        val shouldHandlePassiveExit = webPageChatSheetExitSignal.revision >
            lastHandledWebPageChatSheetExitRevision.value
        if (shouldHandlePassiveExit) {
            // This is stored before the phase check, so a new signal that arrives while chat never
            // reached presentation is still marked as handled and is not replayed later.
            lastHandledWebPageChatSheetExitRevision.value = webPageChatSheetExitSignal.revision
        }
        val phase = chatPinchPhase.value
        // Presenting counts as well, so a sheet that closes during its entry is still reported.
        val chatReachedPresentation = phase == HomeWebBrowserChatCardPhase.Presenting ||
            phase == HomeWebBrowserChatCardPhase.Presented
        val chatSheetStillVisible = isWebPageChatSheetOpen
        // A new signal is reported even while the sheet is still open; without one, only a closed
        // sheet triggers the report.
        if (chatReachedPresentation && (!chatSheetStillVisible || shouldHandlePassiveExit)) {
            val dismissReason = if (shouldHandlePassiveExit) {
                webPageChatSheetExitSignal.reason
            } else {
                "user_dismissed"
            }
            AnalyzeTracker.trackWebPinchFlow(
                stage = "sheet_dismissed",
                destination = "chat",
                result = "success",
                reason = dismissReason,
                flowId = chatPinchTraceId.value.toString(),
                durationMs = SystemClock.elapsedRealtime() - chatPinchStartedAtMillis.value,
            )
            pinchActions.restoreChatPinchToBrowser(false)
        }
    }
}
