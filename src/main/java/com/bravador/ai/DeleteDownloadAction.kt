package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker

/**
 * Unlike the neighbouring actions, this launches no coroutine: it logs, then posts
 * HomeWebBrowserItemEvent(id, 0) synchronously.
 */
private fun deleteDownloadAction(
    actions: HomeWebBrowserSettingsActions,
): (String) -> Unit = { id ->
            AnalyzeTracker.logEvent(
                openId = 4,
                entrance = "download_delete",
                type = "browser_settings",
                callData = null,
                targetButton = "accepted",
                callResult = "success",
            )
            actions.updateBrowserState(HomeWebBrowserItemEvent(id, 0))
        }
