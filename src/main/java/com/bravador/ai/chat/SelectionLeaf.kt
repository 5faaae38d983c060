/*
 * Pairs a Compose Selectable with its span map, position and bounds; the file-level suppression
 * lets it use Compose members not normally visible here, and toString prints all four fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

internal data class SelectionLeaf(
    val source: Selectable,
    val spans: TextSpanMap,
    val position: Offset,
    val bounds: Rect,
) {
    override fun toString(): String =
        "Leaf(source=$source, spans=$spans, position=$position, bounds=$bounds)"
}
