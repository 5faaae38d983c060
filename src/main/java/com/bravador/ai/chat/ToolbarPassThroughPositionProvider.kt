package com.bravador.ai.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

// Variant of [ToolbarPositionProvider]: with [passThroughShadow] the full popup size, shadow
// included, is placed and the result is shifted by the shadow band.
internal class ToolbarPassThroughPositionProvider(
    private val passThroughShadow: Boolean,
    private val horizontalShadowPx: Int,
    private val bounds: Rect,
    private val handles: List<Rect>,
    private val gapPx: Int,
    private val marginPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Without pass-through this matches [ToolbarPositionProvider]: the shadow-inset size is
        // placed and its origin is used unshifted.
        val content = if (passThroughShadow) popupContentSize
        else insetSize(horizontalShadowPx, popupContentSize)
        // If no position is found, IntOffset.Zero is returned without any shadow shift.
        val result = findToolbarPosition(
            bounds = bounds,
            handles = handles,
            horizontalShadowPx = horizontalShadowPx,
            gapPx = gapPx,
            marginPx = marginPx,
            popupContentSize = content,
            windowSize = windowSize,
        ) ?: return IntOffset.Zero
        // Shift by the shadow band horizontally and by the top inset vertically.
        return if (passThroughShadow) result.origin + IntOffset(horizontalShadowPx, result.topInset)
        else result.origin
    }
}
