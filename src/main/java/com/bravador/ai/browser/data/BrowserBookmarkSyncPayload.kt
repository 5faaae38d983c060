/*
 * Holds one bookmark sync change: a node with its parent identifiers, a tombstone, or a root key.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
internal data class BrowserBookmarkSyncPayload(
    val node: BookmarkNode? = null,
    val parentGuid: String? = null,
    val parentServerId: String? = null,
    val tombstone: BrowserBookmarkTombstone? = null,
    val rootKey: String? = null,
)
