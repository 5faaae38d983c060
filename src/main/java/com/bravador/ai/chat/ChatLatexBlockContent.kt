/*
 * Lays out one block LaTeX formula inside a horizontally scrollable box, sized to the formula's
 * measured dimensions once they are known. The measured size in sizeState drives two things: the
 * overflow decision, which is reported outward through overflowState, and the fixed width and
 * height of the formula box. The render state picks what is drawn: fallback content when rendering
 * failed, an empty reserved box while loading, or the rendered canvas.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class ChatLatexBlockContent(
    val overflowState: State<(Int, Int, Boolean) -> Unit>,
    val scrollState: ScrollState,
    val sizeState: MutableState<ChatMarkdownFormulaSize?>,
    val renderState: MutableState<ChatRaTeXBlockState>,
    val latex: String,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // maxWidth is a Dp and its value is rounded, so the comparison below works in dp units
        // despite the Px name.
        val maxWidth = scope.maxWidth
        val maxWidthPx = maxWidth.value.roundToInt()
        val renderData = sizeState.value
        // The block overflows when the measured width exceeds the available width
        val overflow = renderData?.let { maxWidthPx > 0 && it.widthDp > maxWidthPx + 1 } ?: false
        // Keys restart the effect whenever the measured size, the available width or the overflow
        // result changes, so the listener is re-notified with current values.
        LaunchedEffect(renderData, maxWidthPx, overflow) {
            ChatRaTeXBlockSizeNotifier(renderData, overflow, overflowState).notifyContentSize()
        }
        val renderState2 = renderState.value
        // The minimum width equal to the viewport lets a narrow formula be centred across the full
        // width, while a wider one stretches this box and becomes scrollable.
        val scrollableModifier = Modifier.widthIn(min = maxWidth).fillMaxHeight()
        Box(
            Modifier.fillMaxSize()
                .horizontalScroll(scrollState),
        ) {
            Box(
                modifier = scrollableModifier,
                contentAlignment = if (overflow || renderState2 == ChatRaTeXBlockState.Failed) Alignment.CenterStart else Alignment.Center,
            ) {
                when (renderState2) {
                    ChatRaTeXBlockState.Failed -> {
                        val mode = ChatLatexDisplayMode.Block
                        // The failure content gets exactly the viewport width and may grow
                        // vertically without limit.
                        val measureModifier = Modifier.width(maxWidth).wrapContentHeight(unbounded = true)
                        val top = ChatMessageStatusUtils.latexTopOffset(mode).dp
                        val bottom = ChatMessageStatusUtils.latexTopOffset(mode).dp
                        ChatRaTeXFailureContent(
                            latex,
                            mode,
                            measureModifier.padding(start = 0.dp, top = top, end = 0.dp, bottom = bottom),
                        ) {
                            // The fallback reports its own measured size back into sizeState,
                            // which feeds the overflow check on the next composition.
                            sizeState.value = it
                        }
                    }
                    ChatRaTeXBlockState.Loading, is ChatRaTeXBlockState.Rendered -> {
                        val renderData = sizeState.value
                        // Before any size is known the box wraps its content unbounded; once known
                        // it is pinned to the measured dp size.
                        val widthModifier = renderData?.let {
                            Modifier
                                .width(it.widthDp.dp)
                                .height(it.heightDp.dp)
                        } ?: Modifier.wrapContentSize(unbounded = true)
                        val mode = ChatLatexDisplayMode.Block
                        val top = ChatMessageStatusUtils.latexTopOffset(mode).dp
                        val bottom = ChatMessageStatusUtils.latexTopOffset(mode).dp
                        Box(
                            modifier = widthModifier.padding(start = 0.dp, top = top, end = 0.dp, bottom = bottom),
                        ) {
                            // While loading, only the empty sized box is shown, reserving the
                            // formula's space.
                            if (renderState2 is ChatRaTeXBlockState.Rendered) {
                                ChatRaTeXBlockCanvas(renderState2.renderer)
                            }
                        }
                    }
                }
            }
        }
    }
}
