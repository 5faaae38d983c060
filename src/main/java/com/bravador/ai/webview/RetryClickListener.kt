/*
 * Dialog button handler that runs onRetry only when the host is visible, its WebView still shows
 * the URL the dialog was made for, and the guard accepts this index.
 */
package com.bravador.ai.webview

import android.content.DialogInterface

class RetryClickListener(
    val host: WebViewDialogController,
    val url: String,
    val index: Int,
    val onRetry: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val visible = host.isVisibleToUser()
        val guard = host.guard
        if (visible) {
            val currentUrl = host.webView.url
            if (url == currentUrl && guard.consumeToken(index, true)) {
                onRetry.invoke()
                return
            }
        }
        // Every refused retry, including one while the host is hidden, bumps the guard token and
        // disarms the guard.
        guard.token++
        guard.armed = false
    }
}
