/*
 * Adapts the actions object into a plain item callback whose each call forwards to
 * updateBrowserDownload.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

internal class ConfirmPendingUpdateReference(
    private val actions: HomeWebBrowserDownloadActions,
) : (HomeWebBrowserDownloadItem) -> Unit {
    override fun invoke(item: HomeWebBrowserDownloadItem) {
        actions.updateBrowserDownload(item)
    }
}
