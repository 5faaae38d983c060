/*
 * Switches the selected tab's current page between desktop and mobile mode. It saves the per-host
 * choice and records a per-tab navigation override. It then bumps a revision counter, logs usage
 * and reloads the page with the matching mode.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserDesktopSiteNavigationOverride
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.webview.AndroidBravadorWebViewSession

internal class SetCurrentPageDesktopSiteCallback(
    private val selectedTab: HomeWebBrowserTab?,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val desktopSiteStore: DesktopSiteHostStore,
    private val desktopSiteNavigationOverrides: MutableMap<String, HomeWebBrowserDesktopSiteNavigationOverride>,
    private val desktopSiteRevision: MutableState<Int>,
    private val webViewRequestHeaders: Map<String, String>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Without a selected tab nothing happens.
        val tab = selectedTab ?: return
        val tabId = tab.id
        val webView = webViews[tabId]
        // The live WebView URL is preferred over the tab's stored URL. If neither exists the call
        // stops.
        val currentUrl = webView?.url ?: tab.url ?: return
        // When the store reports no change, no override, revision bump or reload happens.
        if (!desktopSiteStore.setDesktopSiteHost(currentUrl, enabled)) return

        // An override is recorded only when a host can be parsed from the URL. It is keyed by tab
        // id, so it replaces any earlier override for that tab.
        val hostOverride = HomeBrowserUrlUtils.extractHostFromUrl(currentUrl)?.let { host ->
            HomeWebBrowserDesktopSiteNavigationOverride(
                sourceHost = host,
                usesDesktopSite = enabled,
            )
        }
        if (hostOverride != null) {
            desktopSiteNavigationOverrides[tabId] = hostOverride
        }
        // Incrementing the revision lets observers of this state see that the desktop-site
        // settings changed.
        desktopSiteRevision.value++
        AnalyzeTracker.trackWebFeatureUsed(
            feature = if (enabled) "request_desktop_site" else "request_mobile_site",
            source = "current_page_menu",
        )

        // The WebView is looked up again. If there is none, the preference is stored but nothing
        // is reloaded.
        val activeWebView = webViews[tabId] ?: return
        configureZoom(activeWebView, true)
        // The same URL is reloaded with the request headers and the chosen mode.
        AndroidBravadorWebViewSession.loadUrlWithHeaders(
            webView = activeWebView,
            url = currentUrl,
            requestHeaders = webViewRequestHeaders,
            desktopModeEnabled = enabled,
        )
    }
}
