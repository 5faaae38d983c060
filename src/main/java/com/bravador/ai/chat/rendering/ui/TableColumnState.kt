/*
 * Pairs fixed per-column pixel widths with a horizontal scroll state starting at offset 0.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.ScrollState

internal class TableColumnState(
    val columnWidthsPx: List<Int>
) {
    val scrollState: ScrollState = ScrollState(0)
}
