/*
 * Adds three lazy-list items to a clear-data screen: a range row, the history, cookies, cache and
 * tabs toggles, and a confirm button. Values come in as parameters and each change goes back
 * through its callback, so the caller owns the selection.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.HomeWebBrowserLazyContent(
    scope: HomeWebBrowserClearDataRange,
    onScope: () -> Unit,
    history: Boolean,
    onHistory: (Boolean) -> Unit,
    cookies: Boolean,
    onCookies: (Boolean) -> Unit,
    cache: Boolean,
    onCache: (Boolean) -> Unit,
    tabs: Boolean,
    onTabs: (Boolean) -> Unit,
    content: () -> Unit,
) {
    item {
        ClearDataRangeItem(
            range = scope,
            onClick = onScope,
        )
    }
    item {
        ClearDataOptionsItem(
            includeHistory = history,
            onIncludeHistoryChange = onHistory,
            includeCookies = cookies,
            onIncludeCookiesChange = onCookies,
            includeCache = cache,
            onIncludeCacheChange = onCache,
            includeTabs = tabs,
            onIncludeTabsChange = onTabs,
        )
    }
    // The confirm button calls content with no arguments; the toggle values are not passed along
    // here.
    item { ClearDataConfirmItem(onClick = content) }
}
