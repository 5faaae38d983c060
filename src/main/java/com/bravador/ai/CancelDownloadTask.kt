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
    // The saved copy has empty bookmarks, history and recent tab sections. The in-memory state
    // keeps them.
    updateBrowserState { state ->
        state.copy(
            downloads = HomeWebBrowserUtils.updateDownloadStatus(state.downloads, item.id, HomeWebBrowserDownloadStatus.Cancelled),
        )
    }
}
