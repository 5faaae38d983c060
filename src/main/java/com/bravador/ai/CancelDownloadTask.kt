package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks the item Cancelled whatever the system removal returned.
 */
internal suspend fun HomeWebBrowserDownloadActions.cancelDownloadTask(item: HomeWebBrowserDownloadItem) {
    withContext(Dispatchers.IO) { cancelDownloadRemoveTask(context, item) }
    val state = store.getBrowserState()
    val next = state.copy(
        downloads = HomeWebBrowserUtils.updateDownloadStatus(state.downloads, item.id, HomeWebBrowserDownloadStatus.Cancelled),
    )
    store.stateHolder.browserState.value = next
    // The saved copy has empty bookmarks, history and recent tab sections. The in-memory state set
    // above keeps them.
    store.webBrowserHost.saveSettings(
        next.copy(
            bookmarks = emptyList(),
            history = emptyList(),
            recentTabSections = emptyList(),
        ),
    )
}
