/*
 * Pairs a BookmarkNode with a nullable parent string and an index.
 */
package com.bravador.ai.browser.data

internal data class Located(
    val node: BookmarkNode,
    val parent: String?,
    val index: Int,
)
