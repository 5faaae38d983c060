/*
 * Wraps updateBrowserDownload as a function value, so each HomeWebBrowserDownloadItem passed to
 * invoke reaches the receiver unchanged.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem

private class BrowserDownloadUpdateCallback(
    private val receiver: HomeWebBrowserDownloadActions,
) : (HomeWebBrowserDownloadItem) -> Unit {
    override fun invoke(item: HomeWebBrowserDownloadItem) = receiver.updateBrowserDownload(item)
}
