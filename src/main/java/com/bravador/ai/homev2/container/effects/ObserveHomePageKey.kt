/*
 * Pushes the home screen's current page to PageTracker under owner "home". A snapshot flow
 * recomputes the key when the UI state or chat revision changes, and keys equal to the last one
 * pushed are skipped.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeHomePageKey(
    uiState: MutableState<HomeUiState>,
    chatPageRevision: MutableState<Int>,
) {
    // Last page key reported, so the same page is not pushed twice in a row.
    var lastKey: String? = null
    snapshotFlow { resolvePageKey(uiState, chatPageRevision) }.collect { key ->
        if (key != lastKey) {
            lastKey = key
            PageTracker.pushPage(
                owner = "home",
                pageId = key,
                pageKey = key,
            )
        }
    }
}

private fun resolvePageKey(
    uiState: MutableState<HomeUiState>,
    chatPageRevision: MutableState<Int>,
): String {
    val s = uiState.value
    val revision = chatPageRevision.value
    // Order sets priority: with search and drawer both true, the key is "search", not "drawer".
    return when {
        s.isSettingsRoute -> "settings"
        s.isSearchRoute -> "search"
        s.isWebBrowser -> "web-browser"
        s.isDrawerOpen -> "drawer"
        // The revision makes chat keys distinct, so bumping it from 2 to 3 pushes "chat:3" as a
        // new page.
        s.selectedTab == HomeTab.Chat -> "chat:$revision"
        else -> s.selectedTab.specValue
    }
}
