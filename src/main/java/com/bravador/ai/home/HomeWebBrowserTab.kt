/*
 * Describes one browser tab, which is a web URL, a local HTML document, or an empty new tab.
 */
package com.bravador.ai.home

import java.util.UUID

/**
 * Each call that relies on the defaults gets a fresh random id and the current wall-clock time.
 */
data class HomeWebBrowserTab(
    val id: String = UUID.randomUUID().toString(),
    val url: String? = null,
    val title: String = "",
    val openedAtMillis: Long = System.currentTimeMillis(),
    val localHtmlDocumentId: String? = null,
    val localHtmlDisplayName: String? = null,
    val localHtmlSourceUri: String? = null,
    val localHtmlSourceKind: String? = null,
    val localHtmlSourcePath: String? = null,

    ) {
    /**
     * A tab that has either a URL or a local document id is not counted as new.
     */
    val isNewTab: Boolean get() = url == null && localHtmlDocumentId == null

    companion object {
        /** A tab opened on [requestedUrl] (a new tab when null), with no title yet. */
        fun activate(id: String, requestedUrl: String? = null, openedAtMillis: Long = System.currentTimeMillis()): HomeWebBrowserTab =
            HomeWebBrowserTab(id = id, url = requestedUrl, title = "", openedAtMillis = openedAtMillis)
    }
}
