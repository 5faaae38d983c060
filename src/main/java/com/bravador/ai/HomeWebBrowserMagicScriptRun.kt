package com.bravador.ai

import android.webkit.WebView
import com.bravador.ai.chat.skills.JsonField
import com.bravador.ai.chat.skills.SkillManagementApi
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptValidationFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where a page script was asked to run. Written from its reader, handleMagicRunSelection. */
interface AutomationPageContext

/** A run on the page of one tab. */
data class PageAutomationContext(val page: HomeWebBrowserScriptRoute) : AutomationPageContext

/**
 * Runs a page script ("magic") on [launchContext]'s page: the script is prepared through the skill service
 * (installed and enabled for the user, its runnable content read), then evaluated in the tab's WebView.
 * Returns null once it ran, else the text to show. Written from its callers (handleMagicRunSelection,
 * magicRunCompletion).
 */
internal suspend fun AppUiUtils.runMagicScript(
    script: HomeWebBrowserScript,
    launchContext: HomeWebBrowserScriptRoute,
    currentTab: HomeWebBrowserTab,
    webView: WebView?,
    accessToken: String,
    scriptService: SkillManagementApi,
): String? {
    // The page must still be the one the run was asked for.
    if (webView == null || currentTab.id != launchContext.tabId) return HomeWebBrowserScriptValidationFailure.PageUnavailable.message
    val key = script.skillRef?.key ?: script.id
    val prepared = scriptService.prepare(accessToken, key, launchContext.pageUrl)
    val skill = prepared.data
    if (!prepared.success || skill == null) return prepared.message ?: "脚本加载失败，请重试"
    val code = skill.execution?.let { JsonField.optionalStr("content", it) } ?: JsonField.optionalStr("content", skill.raw) ?: script.code
    if (code.isBlank()) return HomeWebBrowserScriptValidationFailure.EmptyCode.message
    val ran = withContext(Dispatchers.Main.immediate) {
        if (webView.url != launchContext.pageUrl) return@withContext false
        webView.evaluateJavascript(code, null)
        true
    }
    if (!ran) return HomeWebBrowserScriptValidationFailure.PageUnavailable.message
    return null
}

/** A failure text as the analytics reason: its first line, at most 64 characters. */
internal fun AppUiUtils.errorMessage(error: String): String = error.lineSequence().first().take(64)
