package com.bravador.ai.home

/**
 * copy() keeps openedAtMillis. The default time applies only to a new construction.
 */
internal data class HomeWebBrowserTab(
    val id: String,
    val url: String?,
    val title: String,
    val openedAtMillis: Long = System.currentTimeMillis(),
    val localHtmlDocumentId: String? = null,
    val localHtmlDisplayName: String? = null,
    val localHtmlSourceUri: String? = null,
    val localHtmlSourceKind: String? = null,
    val localHtmlSourcePath: String? = null,

    ) {
    /**
     * A title alone never makes a tab non-new.
     */
    val isNewTab: Boolean get() = url == null && localHtmlDocumentId == null
}
