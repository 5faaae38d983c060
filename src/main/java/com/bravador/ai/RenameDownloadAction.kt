/*
 * Builds a rename callback that runs renameDownloadOuterTask for the item and new title in
 * api.scope.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.launch

internal fun renameDownloadAction(
    api: HomeWebBrowserDownloadActions,
): (HomeWebBrowserDownloadItem, String) -> Unit = { item, title ->
    api.scope.launch {
        api.renameDownloadOuterTask(item, title)
    }
}
