package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

internal data class SelectionLeaf(
    val node: Selectable,
    val mapping: ChatStreamRegistry,
    val origin: Offset,
    val visibleBounds: Rect,
) {
    /**
     * Prints every field under the short name Leaf instead of the class name.
     */
    override fun toString(): String =
        "Leaf(node=$node, mapping=$mapping, origin=$origin, visibleBounds=$visibleBounds)"
}
