package com.bravador.ai

/**
 * Forwards to DownloadActions to confirm the pending browser download.
 */
internal class ConfirmPendingBrowserDownloadCallback(
    private val downloadActions: DownloadActions,
) : () -> Unit {
    override fun invoke() {
        downloadActions.confirmPendingBrowserDownload()
    }
}
