/*
 * Pairs a bookmark node with a byte-array position; data-class equality compares that array by
 * reference.
 */
package com.bravador.ai.browser.data

data class PositionedBookmarkNode(
    val node: BookmarkNode,
    val position: ByteArray,
)
