package com.bravador.ai.browser.localhtml

import java.net.URI

/**
 * The sandbox URLs local HTML documents are served under: https://<document id>.local-html.invalid/...
 * (see LocalHtmlWebViewFactory and LocalHtmlWebViewClient.shouldInterceptRequest).
 */
object LocalHtmlUrls {
    private const val HOST_SUFFIX = ".local-html.invalid"

    /** The document id a sandbox URL names, or null for any other URL. */
    fun documentIdOf(url: String?): String? {
        val uri = runCatching { URI(url?.trim().orEmpty()) }.getOrNull() ?: return null
        if (!uri.scheme.equals("https", ignoreCase = true)) return null
        val host = uri.host ?: return null
        if (!host.endsWith(HOST_SUFFIX, ignoreCase = true)) return null
        return host.dropLast(HOST_SUFFIX.length).takeIf { it.isNotEmpty() }
    }

    fun isLocalHtmlUrl(url: String?): Boolean = documentIdOf(url) != null

    /** True when url is a sandbox URL of this document. */
    fun isDocumentUrl(url: String?, documentId: String): Boolean =
        documentIdOf(url)?.equals(documentId, ignoreCase = true) == true
}
