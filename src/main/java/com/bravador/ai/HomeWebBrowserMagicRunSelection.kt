/*
 * Runs the script from a magic-run selection on the launching page and reports the outcome through
 * analytics and a user notice. AppUiUtils.runMagicScript receives the page, the selected tab and
 * the web view looked up by the page's tab id, which may be null. Its result picks one of two
 * analytics branches. Both branches measure duration from startedAt on the elapsedRealtime clock,
 * so startedAt must come from that clock too.
 */
package com.bravador.ai

import android.os.SystemClock
import android.webkit.WebView
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.MagicRunSelection

internal suspend fun handleMagicRunSelection(
    selection: MagicRunSelection,
    scriptService: AndroidHomeWebBrowserScriptApi,
    launchContext: AutomationPageContext,
    state: com.bravador.ai.home.HomeWebBrowserState,
    webViews: SnapshotStateMap<String, WebView>,
    accessToken: String,
    analyticsSource: String,
    analyticsFlowId: String,
    startedAt: Long,
    onShowNotice: (String) -> Unit,
) {
    // The cast throws ClassCastException if launchContext is any other kind of
    // AutomationPageContext.
    val page = (launchContext as PageAutomationContext).page
    // Returns null on success, otherwise the error text to show.
    val error = AppUiUtils.runMagicScript(
        script = selection.script,
        launchContext = page,
        currentTab = state.selectedTab,
        webView = webViews[page.tabId],
        accessToken = accessToken,
        scriptService = scriptService.scriptService,
    )
    if (error == null) {
        AnalyzeTracker.trackWebScriptFlow(
            stage = "execute",
            action = selection.analyticsAction,
            source = analyticsSource,
            result = "success",
            skillId = selection.script.id,
            flowId = analyticsFlowId,
            url = page.pageUrl,
            durationMs = SystemClock.elapsedRealtime() - startedAt,
        )
        // Feature usage is recorded only when the script succeeds.
        AnalyzeTracker.trackWebFeatureUsed("execute_magic", "current_page")
        onShowNotice("脚本已运行")
    } else {
        AnalyzeTracker.trackWebScriptFlow(
            stage = "execute",
            action = selection.analyticsAction,
            source = analyticsSource,
            result = "failed",
            reason = AppUiUtils.errorMessage(error),
            skillId = selection.script.id,
            flowId = analyticsFlowId,
            url = page.pageUrl,
            durationMs = SystemClock.elapsedRealtime() - startedAt,
        )
        // The raw error text is shown to the user, while analytics receives it through
        // AppUiUtils.errorMessage.
        onShowNotice(error)
    }
}
