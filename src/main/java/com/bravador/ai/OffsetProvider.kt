/*
 * Produces a rounded pixel offset placed relative to an anchor rectangle, with the Density
 * argument only cast. Kind 0 uses offsetPx as x and the anchor's top as y. Kind 1 uses the
 * anchor's left as x and places y offsetPx below the anchor's bottom.
 */
package com.bravador.ai

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class OffsetProvider private constructor(
    private val kind: Int,
    private val anchorRect: Rect,
    private val offsetPx: Float
) : (Any?) -> Any {

    /**
     * The two constructors differ only in argument order, and that order selects the kind.
     */
    constructor(offsetPx: Float, anchorRect: Rect) : this(0, anchorRect, offsetPx)

    constructor(anchorRect: Rect, offsetPx: Float) : this(1, anchorRect, offsetPx)

    override fun invoke(value: Any?): Any = if (kind == 0) {
        val density = value as Density
        IntOffset(
            x = offsetPx.roundToInt(),
            y = anchorRect.top.roundToInt()
        )
    } else {
        val density = value as Density
        IntOffset(
            x = anchorRect.left.roundToInt(),
            y = (anchorRect.bottom + offsetPx).roundToInt()
        )
    }
}
