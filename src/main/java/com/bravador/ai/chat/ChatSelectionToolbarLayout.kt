/*
 * Lays out a text-selection toolbar in two subcomposition passes. A placeholder is measured to get
 * a size, findToolbarPosition turns that size into a position relative to the selection and the
 * container, and only then is the real content composed with that position.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.offset

internal object ChatSelectionToolbarLayout {

    // Measures the toolbar once to find its position, then measures and places the real content.
    @Composable
    internal fun ChatSelectedTextToolbar(
        toolbarState: ChatSelectionState,
        preferredSelectionRect: Rect,
        selectionRects: ArrayList<Rect>,
        containerSize: IntSize,
        onCopy: (Any?) -> Unit,
        onSelectAll: (Any?) -> Unit,
        onDismiss: (Any?) -> Unit,
        horizontalPadding: Int,
        toolbarStartOffsetPx: Int,
        toolbarEndOffsetPx: Int,
        fillWidth: Boolean,
    ) {
        SubcomposeLayout { constraints ->
            val measured = subcompose("measure") {
                // The loading placeholder stands in for the toolbar, so its size, not the real
                // content's, drives positioning. The offset shrinks the limits; with
                // horizontalPadding 8, a max width of 400 becomes 384 and the max height drops by
                // 8.
                ChatComposables.LoadingLay()
            }.first().measure(
                constraints.offset(-horizontalPadding * 2, -horizontalPadding),
            )
            val toolbarSize = IntSize(measured.width, measured.height)
            // If no position is found, the layout has zero size and the content pass is skipped.
            val position = findToolbarPosition(
                preferredSelectionRect,
                selectionRects,
                horizontalPadding,
                toolbarStartOffsetPx,
                toolbarEndOffsetPx,
                toolbarSize,
                containerSize,
            ) ?: return@SubcomposeLayout layout(0, 0) {}

            val placeable = subcompose("content") {
                ChatSelectionToolbarContent(
                    position,
                    preferredSelectionRect,
                    horizontalPadding,
                    fillWidth,
                    toolbarState,
                    onCopy,
                    onSelectAll,
                    onDismiss,
                )
            }.first().measure(
                constraints = constraints.offset(-horizontalPadding * 2, -horizontalPadding),
            )

            if (fillWidth) {
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            } else {
                // Without fillWidth the padding is added back, on both sides for width but only
                // once for height, and the content is inset horizontally with no top offset.
                layout(placeable.width + horizontalPadding * 2, placeable.height + horizontalPadding) {
                    placeable.place(horizontalPadding, 0)
                }
            }
        }
    }


}
