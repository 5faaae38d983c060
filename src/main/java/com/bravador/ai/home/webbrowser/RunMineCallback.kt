/*
 * Starts a run of one of the user's own scripts. It refuses while another operation is in
 * progress, then logs a start event and marks the operation busy. Finally it launches
 * runMineScriptRequest in the given scope with the start time and the shared state.
 */
package com.bravador.ai.home.webbrowser

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.AnalyzeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class RunMineCallback(
    private val analyticsSource: String,
    private val analyticsFlowId: String,
    private val analyticsPageUrl: String,
    private val scope: CoroutineScope,
    private val operationId: MutableState<String?>,
    private val service: HomeWebBrowserScriptService,
    private val accessToken: String,
    private val currentRunRequested: State<(HomeWebBrowserScript) -> Unit>,
) : (HomeWebBrowserScript) -> Unit {
    override fun invoke(script: HomeWebBrowserScript) {
        // Only one script operation may run at a time.
        if (operationId.value != null) return
        // Logged only after the guard passes, so taps ignored while busy leave no start event.
        AnalyzeTracker.trackWebScriptTimeout(
            "action",
            "run",
            analyticsSource,
            "started",
            script.scriptId,
            analyticsFlowId,
            analyticsPageUrl,
        )
        // Monotonic clock read before launching, so a measured duration includes any wait before
        // the coroutine starts.
        val startedAtMs = SystemClock.elapsedRealtime()
        // Set before launch so that a repeat tap is rejected by the guard above. A script ID "abc"
        // gives "mine:abc". This class never resets the value to null.
        operationId.value = "mine:${script.scriptId}"
        scope.launch {
            runMineScriptRequest(
                script = script,
                service = service,
                accessToken = accessToken,
                analyticsSource = analyticsSource,
                analyticsFlowId = analyticsFlowId,
                analyticsPageUrl = analyticsPageUrl,
                startedAtMs = startedAtMs,
                operationId = operationId,
                currentRunRequested = currentRunRequested,
            )
        }
    }
}
