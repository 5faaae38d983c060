/*
 * Predicate that reports whether HomeWebBrowserDownloads already holds a download for a candidate
 * string, matched with the request's MIME type.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context

class CandidateMatcher(val context: Context, val settings: AndroidHomeWebBrowserDownloadRequest, val mode: Int) : (String) -> Boolean {
    /**
     * Both branches make the same call, so mode has no effect on the result.
     */
    override fun invoke(candidate: String): Boolean = when (mode) { 0 -> HomeWebBrowserDownloads.hasExistingDownload(context, candidate, settings.mimeType); else -> HomeWebBrowserDownloads.hasExistingDownload(context, candidate, settings.mimeType) }
}
