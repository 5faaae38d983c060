/*
 * Wraps markDownloadFailed as a callback, forwarding each download id unchanged.
 */
package com.bravador.ai

private class BrowserDownloadFailCallback(
    private val receiver: HomeWebBrowserDownloadActions,
) : (String) -> Unit {
    override fun invoke(id: String) = receiver.markDownloadFailed(id)
}
