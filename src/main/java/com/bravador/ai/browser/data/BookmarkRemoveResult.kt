/*
 * Pairs the bookmark tree root with the node that was removed, or null if none was.
 */
package com.bravador.ai.browser.data

data class BookmarkRemoveResult(
    val root: BookmarkNode,
    val removed: BookmarkNode?,
)
