/*
 * Places the search engine popup below the opened field's bounds when their width is positive, and
 * otherwise below the anchor. It is pushed down by gap and kept horizontally within the margins.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max

/** 菜单贴在已展开输入框（或锚点）下方，水平位置限制在左右边距之内。 */
class HomeV2SearchEngineMenuPositionProvider(
    private val margin: Int,
    private val gap: Int,
    private val openedField: MutableState<Rect?>,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val field = openedField.value
        // The field's bottom edge is truncated to an Int before the gap is added.
        val rawAnchorY = field
            ?.takeIf { it.width > 0f }
            ?.bottom
            ?.toInt()
            ?: anchorBounds.bottom
        // If the popup is wider than the window minus both margins, maxX falls back to margin, so
        // coerceIn never gets an inverted range. For example, a 400-wide window, a 300-wide popup
        // and a margin of 16 give a maxX of 84.
        val maxX = max(margin, windowSize.width - popupContentSize.width - margin)
        return IntOffset(
            x = anchorBounds.left.coerceIn(margin, maxX),
            y = rawAnchorY + gap,
        )
    }
}
