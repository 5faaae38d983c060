/*
 * Reports a magic-sheet dismissal to analytics and then returns the pinch to the browser. It only
 * reports when the sheet is no longer presented while the pinch phase still says PresentedMagic.
 * The dismiss reason, trace id and start time come from shared state that callers set earlier in
 * the flow.
 */
package com.bravador.ai

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase

@Composable
internal fun trackMagicSheetDismissed(
    pinchActions: HomeWebBrowserPinchController,
    magicPresented: androidx.compose.runtime.State<Boolean>,
    chatPinchPhase: androidx.compose.runtime.MutableState<HomeWebBrowserChatCardPhase>,
    magicDismissReason: androidx.compose.runtime.MutableState<String>,
    chatPinchTraceId: androidx.compose.runtime.MutableState<Long>,
    chatPinchStartedAtMillis: androidx.compose.runtime.MutableState<Long>,
) {
    LaunchedEffect(magicPresented.value, chatPinchPhase.value) {
        // Both conditions must hold, so a dismissal seen after the phase has already moved on is
        // not reported here.
        val shouldTrackMagicDismiss =
            !magicPresented.value &&
                chatPinchPhase.value == HomeWebBrowserChatCardPhase.PresentedMagic
        if (shouldTrackMagicDismiss) {
            // Only the exact reason "run_selected" counts as success; any other value, including
            // an empty one, is logged as "cancelled".
            val result = if (magicDismissReason.value == "run_selected") {
                "success"
            } else {
                "cancelled"
            }
            AnalyzeTracker.trackWebPinchFlow(
                stage = "sheet_dismissed",
                destination = "magic",
                result = result,
                reason = magicDismissReason.value,
                flowId = chatPinchTraceId.value.toString(),
                durationMs = SystemClock.elapsedRealtime() - chatPinchStartedAtMillis.value,
            )
            pinchActions.restoreChatPinchToBrowser(false)
        }
    }
}
