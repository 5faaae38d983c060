package com.bravador.ai

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravador.ai.browser.localhtml.DocumentBinding
import com.bravador.ai.browser.localhtml.LocalHtmlBrowserPage
import com.bravador.ai.browser.localhtml.LocalHtmlRendererState
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.browser.localhtml.WebViewBindings
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

/**
 * A local HTML file's tab in the browser screen: LocalHtmlBrowserPage on the tab's document. Its WebView is the tab's
 * (published in the screen's map and bound to the document's revision and renderer generation, which
 * syncLocalHtmlPages checks), its load is the tab's progress, the page's title becomes the tab's, a crashed renderer
 * marks the tab's renderer state interrupted, and a retry (重新加载) gives the tab a new WebView
 * (TabWebViewCache.markLocalTabDiscarded).
 */
@Composable
internal fun HomeWebBrowserLocalHtmlPage(port: HomeV2LiveBrowserPort, tab: HomeWebBrowserTab, cache: TabWebViewCache) {
    LocalHtmlBrowserPage(
        tab = tab,
        webViews = cache.webViews,
        rendererStates = cache.tabVersions,
        isActive = true,
        topInset = 0,
        onPageChanged = { tabId, _, title ->
            val state = port.browserState
            val tabs = state.tabs.map { if (it.id == tabId && title.isNotBlank()) it.copy(title = title) else it }
            port.applyTabState(resolveSelectedTab(state.selectedTabId, tabs, state.isManagingTabs))
        },
        onLoading = { tabId, loading -> cache.loadingFlags[tabId] = if (loading) 0.08f else 1f },
        // A link the page follows loads in its own WebView.
        onNavigation = {},
        onRetry = { cache.markLocalTabDiscarded(tab) },
        // A crashed renderer shows the page's renderer error until the retry.
        onRendererGone = { tabId -> cache.tabVersions[tabId] = LocalHtmlRendererState(0, true, cache.tabVersions[tabId]?.generation ?: 0) },
        onWebViewCreated = { tabId, view ->
            cache.webViews[tabId] = view
            tab.localHtmlDocumentId?.let { id ->
                val generation = (cache.tabVersions[tabId] ?: LocalHtmlRendererState(0, false, 0)).generation
                WebViewBindings.bindings[view] = DocumentBinding(id, LocalHtmlStore.revisionOf(id), generation)
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}
