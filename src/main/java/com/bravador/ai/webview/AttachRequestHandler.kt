/*
 * Takes a browser download request for the preview coordinator. The request is dropped while
 * paused, or fails through onFailure when a download is already prepared or saving. Otherwise any
 * earlier pending request is cleaned up and reported through onSaveDone(null). The new request
 * becomes pending, web-data sources get an in-page fetch, and onSaveDone receives the request.
 */
package com.bravador.ai.webview

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import kotlinx.serialization.json.JsonPrimitive

internal class AttachRequestHandler(
    private val coordinator: WebPreviewDownloadCoordinator
) : (AndroidHomeWebBrowserDownloadRequest) -> Unit {
    override fun invoke(request: AndroidHomeWebBrowserDownloadRequest) {
        with(coordinator) {
            // While paused, the request is ignored and pendingRequest is left as it was.
            if (paused) return
            // Only one download may be in flight, so a request that arrives during preparation or
            // saving is rejected instead of queued.
            if (preparedDownload != null || savingDownload != null) {
                onFailure()
                return
            }

            pendingRequest?.let { previous ->
                pendingRequest = null
                saveBridge.injectPendingDownloadCleanup(previous)
                onSaveDone(null)
            }
            pendingRequest = request
            // Blob and data URLs resolve only inside the page, so the script fetches there into
            // window.__bravadorPendingWebDownload. Entries expire after 120 s, and empty or over-64
            // MiB blobs become errors.
            if (request.source == AndroidHomeWebBrowserDownloadSource.WebData) {
                // JsonPrimitive's string form is a quoted JSON literal, so the URL and id are
                // embedded as escaped JavaScript strings. The script returns false without
                // fetching for anything that is not a blob or data URL.
                AndroidWebPreviewDownloads.evaluateScript(
                    saveBridge.delegate,
                    """
            (function(){
              var sourceUrl = ${JsonPrimitive(request.url)};
              if (!/^(blob:|data:)/i.test(sourceUrl)) return false;
              var previous = window.__bravadorPendingWebDownload;
              if (previous) clearTimeout(previous.timeout);
              var entry = { id: ${JsonPrimitive(request.id)}, sourceUrl: sourceUrl };
              window.__bravadorPendingWebDownload = entry;
              entry.timeout = setTimeout(function() {
                if (window.__bravadorPendingWebDownload === entry) window.__bravadorPendingWebDownload = null;
              }, 120000);
              entry.promise = fetch(sourceUrl)
                .then(function(response) {
                  if (!response.ok) throw new Error('HTTP ' + response.status);
                  return response.blob();
                })
                .then(function(blob) {
                  if (!blob.size || blob.size > 67108864) throw new Error('Invalid download size');
                  return { blob: blob };
                })
                .catch(function(error) { return { error: String(error && error.message || error) }; });
              return true;
            })()
        """.trimIndent()
                )
            }
            // Every request that gets past the checks above reaches this call, whatever its
            // source, and it stays in pendingRequest.
            onSaveDone(request)
        }
    }
}
