/*
 * Receives WebView download callbacks and does nothing with any of their arguments.
 */
package com.bravador.ai.browser.localhtml;

import android.webkit.DownloadListener;

public final class NoOpDownloadListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {}
}
