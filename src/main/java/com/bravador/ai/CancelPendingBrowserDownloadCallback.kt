package com.bravador.ai

/**
 * Forwards to HomeWebBrowserDownloadActions to cancel the pending browser download.
 */
internal class CancelPendingBrowserDownloadCallback(
    private val downloadActions: HomeWebBrowserDownloadActions,
) : () -> Unit {
    override fun invoke() {
        downloadActions.dismissPendingDownload()
    }
}
