/*
 * Completes a pending magic-script run once its tab's page has fully loaded. It checks that the
 * run still belongs to the selected tab and that the page loaded without error, waits briefly,
 * rechecks the shared load state, then runs the script through AppUiUtils.runMagicScript. The
 * pending run is cleared on a tab mismatch, on a load error, or after execution. While the page is
 * still loading it returns without clearing, which leaves the run pending for a later call. Each
 * outcome is reported to AnalyzeTracker and shown as a notice.
 */
package com.bravador.ai

import android.os.SystemClock
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptUrls
import kotlinx.coroutines.delay

private suspend fun magicRunCompletion(
    magicRunSnapshot: PendingHomeWebBrowserMagicRun?,
    selectedTab: HomeWebBrowserTab?,
    onShowNotice: (String) -> Unit,
    magicRunLoadError: ChatWebPreviewLoadError?,
    magicRunWebView: WebView?,
    magicRunProgress: Float?,
    webViewLoadingProgresses: SnapshotStateMap<String, Float>,
    webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    scriptService: AndroidHomeWebBrowserScriptApi,
    accessToken: String,
    activeMagicRun: MutableState<PendingHomeWebBrowserMagicRun?>,
) {
    // With no pending run there is nothing to complete.
    val snapshot = magicRunSnapshot ?: return
    val tab = selectedTab
    // A run is bound to the tab it started on. If that tab is no longer selected, the run is
    // dropped instead of being executed on a different page.
    if (tab == null || tab.id != snapshot.tabId) {
        activeMagicRun.value = null
        onShowNotice("网页已变化，请重新选择脚本")
        return
    }
    if (magicRunLoadError != null) {
        activeMagicRun.value = null
        onShowNotice("当前网页无法运行脚本")
        return
    }
    val activeWebView = magicRunWebView
    // Uses the WebView's current URL and falls back to the tab's stored URL when the WebView
    // reports none.
    val sourceUrl = activeWebView?.url ?: tab.url
    // Not ready yet: progress is below 1 (null counts as 0), there is no WebView, or the page is
    // not HTTP. These returns leave activeMagicRun set, so the run stays pending.
    if ((magicRunProgress ?: 0f) < 1f || activeWebView == null || !HomeWebBrowserScriptUrls.isHttpUrl(sourceUrl)) {
        return
    }
    // After the pause, the shared per-tab maps are read again, so a reload or error that began
    // during the pause stops the run here.
    delay(150)
    val pageProgress = webViewLoadingProgresses[tab.id] ?: 0f
    if (pageProgress < 1f || webViewLoadErrors[tab.id] != null) {
        return
    }
    val currentUrl = activeWebView.url ?: sourceUrl
    val selection = snapshot.selection
    val error = AppUiUtils.runMagicScript(
        script = selection.script,
        route = HomeWebBrowserScriptRoute(tabId = tab.id, url = currentUrl),
        selectedTab = tab,
        activeWebView = activeWebView,
        accessToken = accessToken,
        scriptService = scriptService.scriptService,
    )
    // Clears only when the state still equals this snapshot, so a newer run set during execution
    // is kept.
    if (activeMagicRun.value == snapshot) {
        activeMagicRun.value = null
    }
    if (error == null) {
        // Latency counts from the run's start, e.g. started at 10_000 and finished at 12_500
        // elapsed gives 2_500.
        val latencyMs = SystemClock.elapsedRealtime() - snapshot.startedAtMillis
        AnalyzeTracker.trackWebScriptFlow(
            phase = "execute",
            entry = selection.analyticsAction,
            source = snapshot.analyticsSource,
            resultStatus = "success",
            scriptId = selection.script.scriptId,
            flowId = snapshot.analyticsFlowId,
            siteDomain = currentUrl,
            latencyMs = latencyMs,
        )
        AnalyzeTracker.trackWebFeatureUsed(
            type = 28,
            featureEntry = "execute_magic",
            runScope = "new_page",
        )
        onShowNotice("脚本已运行")
    } else {
        val latencyMs = SystemClock.elapsedRealtime() - snapshot.startedAtMillis
        // On failure, the category comes from AppUiUtils.errorMessage, while the notice shows the
        // raw error string.
        AnalyzeTracker.trackWebScriptFlow(
            phase = "execute",
            entry = selection.analyticsAction,
            source = snapshot.analyticsSource,
            resultStatus = "failed",
            errorCategory = AppUiUtils.errorMessage(error),
            scriptId = selection.script.scriptId,
            flowId = snapshot.analyticsFlowId,
            siteDomain = currentUrl,
            latencyMs = latencyMs,
        )
        onShowNotice(error)
    }
}
