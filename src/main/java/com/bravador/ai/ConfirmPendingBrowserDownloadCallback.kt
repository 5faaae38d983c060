package com.bravador.ai

/**
 * Forwards to HomeWebBrowserDownloadActions to confirm the pending browser download.
 */
internal class ConfirmPendingBrowserDownloadCallback(
    private val downloadActions: HomeWebBrowserDownloadActions,
) : () -> Unit {
    override fun invoke() {
        downloadActions.confirmPendingBrowserDownload()
    }
}
