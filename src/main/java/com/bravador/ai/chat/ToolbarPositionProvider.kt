/*
 * Places the selection toolbar popup by passing the content size, reduced by the shadow band
 * through insetSize, together with the selection bounds, handle rects, gap and margin to
 * findToolbarPosition.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class ToolbarPositionProvider(
    private val horizontalShadowPx: Int,
    private val bounds: Rect,
    private val handles: List<Rect>,
    private val gapPx: Int,
    private val marginPx: Int,
) : PopupPositionProvider {
    /**
     * The found origin is used as it is, with no shift for the shadow band; when no position is
     * found, the popup falls back to IntOffset.Zero, the top-left corner.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = findToolbarPosition(
        bounds = bounds,
        handles = handles,
        horizontalShadowPx = horizontalShadowPx,
        gapPx = gapPx,
        marginPx = marginPx,
        popupContentSize = insetSize(horizontalShadowPx, popupContentSize),
        windowSize = windowSize,
    )?.origin ?: IntOffset.Zero
}
