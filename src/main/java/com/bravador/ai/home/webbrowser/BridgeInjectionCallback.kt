/*
 * Any evaluation result other than the exact string "true", including null, is treated as a failed
 * bridge injection, and the download is failed with notification.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.ValueCallback

class BridgeInjectionCallback(
    private val handler: WebDownloadBridge,
    private val script: AndroidHomeWebBrowserDownloadRequest
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (value != "true") {
            val id = script.id
            handler.failDownload(id, "bridge injection failed", notify = true, error = null)
        }
    }
}
