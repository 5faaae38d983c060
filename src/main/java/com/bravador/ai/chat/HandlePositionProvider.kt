/*
 * Places a handle popup so that its knob centre lands on [point], the reverse of the knob-centre
 * offset used while dragging, apart from that offset's extra pixel.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

internal class HandlePositionProvider(
    private val point: Offset,
    private val knobShift: Float,
    private val touchTarget: Int,
    private val handleCenterY: Float,
    private val touchHeight: Int,
) : PopupPositionProvider {
    /**
     * Only point and the fixed geometry count; anchor bounds, window size, direction and content
     * size are ignored, and touchTarget / 2 and touchHeight / 2 are integer divisions, so 47
     * becomes 23.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset =
        IntOffset(
            (point.x + knobShift - touchTarget / 2).roundToInt(),
            (point.y + handleCenterY - touchHeight / 2).roundToInt(),
        )
}
