package com.bravador.ai.browser.data

/**
 * A bookmark payload with every guid in canonical form. permanentFolderTag is the payload's root
 * key; anchorGuid names the sibling the node goes after, when one is known.
 */
data class NormalizedBookmarkPayload(
    val node: BookmarkNode?,
    val tombstone: BrowserBookmarkTombstone?,
    val parentGuid: String?,
    val anchorGuid: String? = null,
    val permanentFolderTag: String?,
)
