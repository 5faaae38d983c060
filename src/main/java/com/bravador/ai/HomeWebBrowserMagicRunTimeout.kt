package com.bravador.ai

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.delay

/**
 * Gives a pending run 30 seconds. If that same run is still pending after that, it is
 * reported as failed and cleared.
 */
private suspend fun magicRunTimeout(
    onShowNotice: (String) -> Unit,
    activeMagicRun: MutableState<PendingHomeWebBrowserMagicRun?>,
) {
    val active = activeMagicRun.value ?: return
    val activeTabId = active.tabId
    delay(30_000L)
    // This compares the run itself, so a different run started on the same tab during the wait is
    // left alone.
    if (activeMagicRun.value === active && active.tabId == activeTabId) {
        activeMagicRun.value?.let { timedOut ->
            val selection = timedOut.selection
            AnalyzeTracker.trackWebScriptFlow(
                phase = "execute",
                entry = selection.analyticsAction,
                source = timedOut.analyticsSource,
                resultStatus = "failed",
                errorCategory = null,
                scriptId = selection.script.scriptId,
                flowId = timedOut.analyticsFlowId,
                latencyMs = SystemClock.elapsedRealtime() - timedOut.startedAtMillis,
            )
        }
        activeMagicRun.value = null
        onShowNotice("当前网页无法运行脚本")
    }
}
