package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.pager.PagerState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker

suspend fun trackMagicPageChange(pagerState: PagerState) {
    // Pager page indexes map one-to-one onto HomeWebBrowserMagicPage entries; an out-of-range
    // index throws.
    val currentPage = HomeWebBrowserMagicPage.entries[pagerState.currentPage]
    val tab = currentPage.name.lowercase()
    // A page view of the script catalog (not a timeout): the tab shown goes as the action.
    AnalyzeTracker.trackWebScriptFlow(stage = "list_view", action = tab, source = "script_catalog", result = null)
    PageTracker.pushPage("web_scripts", "web.scripts.$tab", "web.scripts.$tab")
}
