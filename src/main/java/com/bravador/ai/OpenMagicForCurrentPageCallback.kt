/*
 * Opens the script ("magic") panel for the page in the selected tab. It resolves the page URL and
 * closes the current-page menu. If the URL is http, it records a CurrentPage launch context,
 * resets the analytics and dismiss state, presents the panel and logs usage. Any other case shows
 * a notice.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptUrls

internal class OpenMagicForCurrentPageCallback(
    private val selectedTab: HomeWebBrowserTab?,
    private val onShowNotice: (String) -> Unit,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val currentPageMenuPresented: MutableState<Boolean>,
    private val magicLaunchContext: MutableState<BrowserStateMarker?>,
    private val magicAnalyticsSource: MutableState<String>,
    private val magicAnalyticsFlowId: MutableState<String?>,
    private val magicDismissReason: MutableState<String>,
    private val magicPresented: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(source: String) {
        val tab = selectedTab
        // Local HTML pages return here silently, so the menu stays open and no notice is shown.
        if (com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(tab?.url)) return
        // The live WebView URL wins over the tab's stored URL. With no tab, the URL is null and
        // the notice branch runs.
        val currentUrl = if (tab != null) webViews[tab.id]?.url ?: tab.url else null
        // The menu is closed before either outcome.
        AppDispatchers.closeCurrentPageMenu(currentPageMenuPresented)
        if (tab != null && HomeWebBrowserScriptUrls.isHttpUrl(currentUrl)) {
            magicLaunchContext.value = CurrentPage(
                route = HomeWebBrowserScriptRoute(
                    tabId = tab.id,
                    currentUrl = currentUrl ?: "",
                ),
            )
            magicAnalyticsSource.value = source
            // Each launch clears the previous flow id and resets the dismiss reason to
            // "user_dismissed" before the panel is shown.
            magicAnalyticsFlowId.value = null
            magicDismissReason.value = "user_dismissed"
            magicPresented.value = true
            AnalyzeTracker.trackWebFeatureUsed(
                action = "open_magic",
                source = source,
            )
        } else {
            onShowNotice("当前网页无法运行脚本")
        }
    }
}
