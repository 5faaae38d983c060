/*
 * Holds one captured chat anchor state: first request, bottom index, visible items and bottom gap.
 */
package com.bravador.ai.homev2.layout

internal data class HomeV2ChatContentAnchorSnapshot(
    val first: HomeV2ChatAnchorRequest,
    val bottomIndex: Int,
    val followsBottom: Boolean,
    val visibleItems: ArrayList<HomeV2ChatContentAnchorItem>,
    val bottomGapPx: Int?,
)
