/*
 * Serializable bookmark tree that defaults to a root node from BookmarkGuids.createRootNode() and
 * an empty tombstone list.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserBookmarkTree(
    val version: Int = 1,
    val root: BookmarkNode = BookmarkGuids.createRootNode(),
    val tombstones: List<BookmarkTombstone> = emptyList(),
)
