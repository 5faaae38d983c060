/*
 * Runs one of two callbacks chosen by option: building a session history page state from the
 * ChatHistory argument, or drawing the horizontally visible parts of Mermaid tile images into the
 * DrawScope argument. On the drawing path, number is the viewport width and the scroll state's
 * value is its left edge.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class ChatTileRenderer(
    @JvmField val option: Int,
    @JvmField val target: Any?,
    @JvmField val number: Int,
    @JvmField val data: Any?,
    @JvmField val items: List<*>
) : (Any?) -> Any? {
    constructor(target: SessionHistoryController, items: List<*>, data: ChatHistoryPage, number: Int) : this(0, target, number, data, items)
    constructor(target: ScrollState, number: Int, data: MermaidReadableTiles, items: List<ImageBitmap>, previews: MermaidStaticPreviews, renderKey: ChatMarkdownMermaidRenderKey) : this(1, target, number, data, items)

    override fun invoke(argument: Any?): Any? {
        when (option) {
            0 -> {
                val historyController = target as SessionHistoryController
                val chatHistoryPage = data as ChatHistoryPage
                return buildPageState(historyController, items, chatHistoryPage, number, argument as ChatHistory)
            }
            else -> {
                val scrollState = target as ScrollState
                val tiles = data as MermaidReadableTiles
                val scope = argument as DrawScope
                val scrollX = scrollState.value
                // Because number is the visible width, visibleEnd is the viewport's right edge in
                // content pixels.
                val visibleEnd = number + scrollX
                val plan = tiles.plan
                var index = 0

                // Draw only the visible part of each captured slice
                for (slice in plan.slices) {
                    // For example, a slice spanning 0..500 and captured from 0, with scrollX 200
                    // and width 400, is visible over 200..500. A 300-pixel strip is then copied
                    // from x 200 of the image to x 200.
                    val visibleStartX = maxOf(slice.left, scrollX)
                    val visibleEndX = minOf(slice.right, visibleEnd)
                    if (visibleStartX < visibleEndX) {
                        val dstSize = IntSize(visibleEndX - visibleStartX, plan.heightPx)
                        val image = items[index] as ImageBitmap
                        scope.drawImage(
                            image,
                            IntOffset(visibleStartX - slice.captureLeft, 0),
                            dstSize,
                            IntOffset(visibleStartX, 0),
                            dstSize
                        )
                    }
                    // index advances for skipped slices too, which keeps items[index] paired with
                    // plan.slices in order.
                    index++
                }
                return Unit
            }
        }
    }
}
