/*
 * Records an anchor as an index, an offset and an optional key hash.
 */
package com.bravador.ai.homev2.layout

data class HomeV2ChatContentAnchorItem(
    val index: Int,
    val offset: Int,
    val keyHash: String?,
)
