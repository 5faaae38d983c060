/*
 * Pushes one text element's layout and selection into a shared selection controller. Without
 * layout coordinates it registers the element and records or removes its bounds. Then, only while
 * selection is active, it builds touch rects for both handles, rects for the selected text and a
 * clip box around them. The controller gets either the selected substring, clip bounds, handle
 * rects and global offset, or an all-empty reset when no clip box exists.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density
import com.bravador.ai.analytics.DiagnosticSupplier
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class SelectionHighlighter(
    private val layoutCoords: SelectionRectTracker?,
    private val controller: ChatSelectionState?,
    private val ownerKey: Any,
    private val text: AnnotatedString,
    private val textSelector: SelectionGroup,
    private val selectionActive: Boolean,
    private val anchorBounds: Rect,
    private val selectionRange: TextRange,
    private val fallbackBounds: Rect?,
    private val boundsState: MutableState<Rect>,
    private val density: Density,
    private val offsetState: MutableState<Offset>,
) : () -> Unit {
    override fun invoke() {
        // The element's rect is kept only when it has selectable, non-blank text; otherwise any
        // earlier rect is removed.
        if (layoutCoords == null) {
            controller?.register(ownerKey, ownerKey, DiagnosticSupplier(text.text), TextContent(textSelector, 0))
            if (textSelector.hasSelectableText() && text.isNotBlank()) {
                controller?.rects?.set(ownerKey, boundsState.value)
            } else {
                controller?.rects?.remove(ownerKey)
            }
        }

        // An inactive selection leaves the controller's text, bounds and highlights as they were;
        // nothing is cleared.
        if (!selectionActive) return
        if (layoutCoords != null) {
            controller?.rects?.set(ownerKey, anchorBounds)
        }
        textSelector.updateSubselections()

        // Touch rects around the start and end selection handles
        val handlePoints = mutableListOf<Rect>()
        // true is the start handle and false the end; a handle is dropped when its position is
        // null or lies outside anchorBounds grown by 1px.
        listOf(true, false).forEach { isStart ->
            val handle = textSelector.getHandlePosition(isStart, fallbackBounds)
                ?.takeIf { it in anchorBounds.inflate(1f) }
                ?.let { anchor ->
                    val handleWidthPx = (24 * density.density).roundToInt()
                    val handleHeightPx = (48 * density.density).roundToInt()
                    // At density 2 the box is 48x96 px. A start anchor at x=100 gives left
                    // -16+100-24=60, and an end anchor gives 92. An anchor at y=200 gives top
                    // 16+200-48=168.
                    val pointLeft =
                        ((if (isStart) -8 else 8) * density.density + anchor.x - handleWidthPx / 2).roundToInt()
                    val pointTop = (8 * density.density + anchor.y - handleHeightPx / 2).roundToInt()
                    Rect(
                        pointLeft.toFloat(),
                        pointTop.toFloat(),
                        (pointLeft + handleWidthPx).toFloat(),
                        (pointTop + handleHeightPx).toFloat(),
                    )
                }
            if (handle != null) handlePoints += handle
        }
        // Empty ranges are skipped; path bounds are moved by the entry origin and clipped to its
        // visible bounds, and empty results are dropped.
        val selectedRects = textSelector.collectSelectedEntries().mapNotNull { entry ->
            entry.mapping
                .findRangeAt(
                    textSelector.getSelectionRange().min,
                    textSelector.getSelectionRange().max,
                )
                ?.takeIf { range -> range.last + 1 > range.first }
                ?.let { range ->
                    entry.selectable.textLayoutResult()
                        ?.getPathForRange(range.first, range.last + 1)
                        ?.getBounds()
                        ?.translate(entry.origin)
                        ?.intersect(entry.visibleBounds)
                        ?.takeUnless { bounds -> bounds.isEmpty }
                }
        }
        val sharedRects = textSelector.coordinatesByKey.keys
            .filter { key -> textSelector.isKeySelected(key) }
            .mapNotNull(textSelector::boundsForKey)
        // Union of all rects, e.g. (0,0,10,10) and (5,5,20,8) give (0,0,20,10); null when there
        // are none.
        val clipReferenceBounds = (sharedRects + selectedRects).reduceOrNull { merged, rect ->
            Rect(
                min(merged.left, rect.left),
                min(merged.top, rect.top),
                max(merged.right, rect.right),
                max(merged.bottom, rect.bottom),
            )
        }
        // With coordinates the union is clipped to fallbackBounds or the stored bounds; a missing
        // or empty result leaves nothing to show.
        val selectionClipBounds = when {
            layoutCoords == null -> clipReferenceBounds ?: anchorBounds
            clipReferenceBounds == null -> null
            else -> clipReferenceBounds
                .intersect(fallbackBounds ?: boundsState.value)
                .takeUnless(Rect::isEmpty)
        }

        if (selectionClipBounds == null) {
            controller?.apply {
                text.value = ""
                bounds.value = Rect.Zero
                highlights.value = emptyList()
                anchor.value = Offset.Zero
            }
            return
        }

        controller?.apply {
            // Both ends are capped at the text length, so a range of 3..12 on 8 characters yields
            // 3..8.
            val selectedText = this@SelectionHighlighter.text.text.substring(
                selectionRange.min.coerceAtMost(this@SelectionHighlighter.text.length),
                selectionRange.max.coerceAtMost(this@SelectionHighlighter.text.length),
            )
            val globalOffset = offsetState.value
            this.text.value = selectedText
            bounds.value = selectionClipBounds
            highlights.value = handlePoints
            anchor.value = globalOffset
        }
    }
}
