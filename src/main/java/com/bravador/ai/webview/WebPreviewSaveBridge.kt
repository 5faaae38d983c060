package com.bravador.ai.webview

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import kotlinx.serialization.json.JsonPrimitive

/**
 * The preview's link to its page (written from the coordinator's calls): [delegate] is the preview
 * whose WebView runs the scripts, and a download that is dropped, superseded or handed on has its
 * page-side prefetch (`window.__bravadorPendingWebDownload`, set by [AttachRequestHandler]) cleared.
 */
internal class WebPreviewSaveBridge(val delegate: AndroidWebPreviewDownloads) {
    fun injectPendingDownloadCleanup(request: AndroidHomeWebBrowserDownloadRequest) {
        // Only the entry of this request is cleared; a newer download's entry stays.
        AndroidWebPreviewDownloads.evaluateScript(
            delegate,
            """
            (function(){
              var entry = window.__bravadorPendingWebDownload;
              if (entry && entry.id === ${JsonPrimitive(request.id)}) {
                clearTimeout(entry.timeout);
                window.__bravadorPendingWebDownload = null;
              }
            })()
            """.trimIndent(),
        )
    }
}
