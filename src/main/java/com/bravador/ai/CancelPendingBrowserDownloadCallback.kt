package com.bravador.ai

/**
 * Forwards to DownloadActions to cancel the pending browser download.
 */
internal class CancelPendingBrowserDownloadCallback(
    private val downloadActions: DownloadActions,
) : () -> Unit {
    override fun invoke() {
        downloadActions.cancelPendingBrowserDownload()
    }
}
