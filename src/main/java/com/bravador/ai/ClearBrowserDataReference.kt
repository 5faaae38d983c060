/*
 * Carries out a confirmed clear-data request. It logs the start, records the request in browser
 * state, then clears each category the selection flags, in order: history, cookies and site
 * storage, cache files, then tabs. One timestamp and one optional cutoff are taken up front and
 * used by every category, so they all share the same window.
 */
package com.bravador.ai

import android.webkit.CookieManager
import android.webkit.WebStorage
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.newTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserClearDataSelection
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

internal class ClearBrowserDataReference(
    private val receiver: HomeWebBrowserSettingsActions,
) : (HomeWebBrowserClearDataSelection) -> Unit {
    override fun invoke(selection: HomeWebBrowserClearDataSelection) {
        val state = receiver.state
        val stateMap = receiver.stateMap
        AnalyzeTracker.trackWebFeatureUsed(
            actionId = "clear_data",
            entryScene = "browser_settings",
            action = "confirm",
            result = "started",
        )
        val now = System.currentTimeMillis()
        // A null cutoff takes the unbounded paths below: clearCache gets true and the tabs are
        // reset to a single new tab.
        val historySinceMillis = selection.range.sinceMillis(now)
        receiver.updateBrowserState { it.recordClearData(selection, now) }
        if (selection.history) {
            // History rows are deleted asynchronously, while the in-memory tab histories and the
            // search history are cleared at once without waiting.
            receiver.coroutineScope.launch {
                receiver.deleteHistory(now, historySinceMillis)
            }
            stateMap.values.forEach { it.clearHistory() }
            receiver.onSearchHistoryChange(emptyList())
        }
        if (selection.cookies) {
            // Cookies and web storage are wiped in full, whatever the range. The flush writes the
            // cookie removal to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
        }
        if (selection.cache) {
            stateMap.values.forEach { it.clearCache(historySinceMillis == null) }
            val context = receiver.context
            val dataDirectory = File(context.applicationInfo.dataDir)
            // Each WebView cache folder is pruned with the same cutoff. Both spellings of the
            // WebView folder under cacheDir are covered.
            listOf(
                File(dataDirectory, "app_webview/Default/Cache"),
                File(dataDirectory, "app_webview/Default/Code Cache"),
                File(dataDirectory, "app_webview/Default/GPUCache"),
                File(dataDirectory, "app_webview/Default/Service Worker/CacheStorage"),
                File(dataDirectory, "app_webview/Default/blob_storage"),
                File(context.cacheDir, "WebView"),
                File(context.cacheDir, "webview"),
            ).forEach { directory ->
                AppUiUtils.deleteFilesSince(directory, historySinceMillis)
            }
        }
        if (selection.tabs) {
            val newTabId = UUID.randomUUID().toString()
            val next = if (historySinceMillis == null) {
                newTab(newTabId)
            } else {
                val cutoff = minOf(historySinceMillis, now)
                // Tabs opened at or after the cutoff are dropped, but new-tab pages always stay.
                // With a one-hour range, a page opened ten minutes ago goes and one opened
                // yesterday stays.
                val remainingTabs = state.tabs.filterNot { tab ->
                    !tab.isNewTab && tab.openedAtMillis >= cutoff
                }
                when {
                    // If nothing was dropped, the state is kept as is. If everything was dropped,
                    // a fresh new tab takes its place. Otherwise the old selection stays if it
                    // survived, or else the first remaining tab is selected.
                    remainingTabs.size == state.tabs.size -> state
                    remainingTabs.isEmpty() -> newTab(newTabId)
                    else -> {
                        val preferredId = state.selectedTabId?.takeIf { remainingTabs.any { tab -> tab.id == it } }
                        resolveSelectedTab(
                            selectedTabId = preferredId ?: remainingTabs.firstOrNull()?.id,
                            tabs = remainingTabs,
                            managingTabs = state.managingTabs && remainingTabs.isNotEmpty(),
                        )
                    }
                }
            }
            // Each tab missing from the next state has its bookmark entry removed and its page
            // chat host closed before the new state is published.
            state.tabs
                .filter { removed -> next.tabs.none { it.id == removed.id } }
                .forEach { tab ->
                    receiver.bookmarkRepository.remove(tab.id)
                    receiver.onCloseWebPageChatHost(tab.id)
                }
            receiver.onStateChange(next)
        }
    }
}
