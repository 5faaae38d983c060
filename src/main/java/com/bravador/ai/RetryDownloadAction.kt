/*
 * Builds a retry callback that launches retryDownloadTask for the item in api.scope.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.launch

internal fun retryDownloadAction(
    api: HomeWebBrowserDownloadActions,
): (HomeWebBrowserDownloadItem) -> Unit = { item ->
    api.scope.launch {
        api.retryDownloadTask(item)
    }
}
