package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState

/**
 * Unlike the neighbouring actions, this launches no coroutine: it logs, then removes the
 * download's record synchronously (ContentDescriptionAction(id, 0)).
 */
internal fun deleteDownloadAction(
    actions: HomeWebBrowserDownloadActions,
): (String) -> Unit = { id ->
            AnalyzeTracker.trackWebFeatureUsed(
                feature = "download_delete",
                source = "browser_settings",
                action = "accepted",
                result = "success",
            )
            actions.updateBrowserState { ContentDescriptionAction(id, 0)(it) as HomeWebBrowserSettingsState }
        }
