/*
 * Data class for one chat viewport reading: sizes, paddings, first and bottom item positions, and
 * scroll flags.
 */
package com.bravador.ai.homev2.layout

internal data class HomeV2ChatViewportSnapshot(
    val height: Int,
    val firstIndex: Int,
    val firstOffset: Int,
    val beforePadding: Int,
    val afterPadding: Int,
    val bottomEnd: Int?,
    val bottomIndex: Int,
    val canScrollBackward: Boolean,
    val canScrollForward: Boolean,
    val scrolling: Boolean,
)
