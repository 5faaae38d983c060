package com.bravador.ai.browser.data

/** A bookmark node taken out of the tree, with its parent and its place in walk order. */
data class FlatBookmarkEntry(
    val node: BookmarkNode,
    val parentGuid: String?,
    val index: Int,
)
