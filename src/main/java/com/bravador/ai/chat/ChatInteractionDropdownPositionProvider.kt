/*
 * Places a dropdown popup against its anchor inside the window using only the size of its visible
 * content, then shifts the popup so its shadow border surrounds that content.
 */
package com.bravador.ai.chat

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

private class ChatInteractionDropdownPositionProvider(
    private val shadowInset: Int,
    private val margin: Int,
    private val gap: Int
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Position by the visible content, without the shadow inset on each side.
        val contentSize = IntSize(
            width = (popupContentSize.width - shadowInset * 2).coerceAtLeast(0),
            height = (popupContentSize.height - shadowInset * 2).coerceAtLeast(0)
        )
        val contentBounds = BrowserStepFactory.calculatePopupOffset(
            anchorBounds = anchorBounds,
            windowLayout = windowSize,
            popupLayout = contentSize,
            margin = margin,
            gap = gap
        )
        // Shifting back by the inset puts the shadow outside the placed content; with an 8 px
        // inset, content placed at (40, 100) puts the popup at (32, 92).
        return IntOffset(
            x = contentBounds.x - shadowInset,
            y = contentBounds.y - shadowInset
        )
    }
}
