/*
 * Lays out one inline LaTeX formula in a width-constrained box. It picks a placeholder size from
 * the render state and turns on horizontal scrolling when the formula is wider than the available
 * space. A launched effect reports that size and the scroll decision through the overflow
 * callback. The inner box draws either the rendered canvas or the failure content. The failure
 * content writes its measured size back to imageSizeState, which supplies the Failed-case size on
 * later recompositions.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.math.ceil
import kotlin.math.roundToInt

internal class InlineLatexLayout(
    private val density: Float,
    private val overflowState: State<(Int, Int, Boolean) -> Unit>,
    private val scrollState: ScrollState,
    private val renderState: MutableState<ChatRaTeXInlineState>,
    private val imageSizeState: MutableState<ChatMarkdownFormulaSize?>,
    private val latex: String
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val dpMax = scope.maxWidth
        // Rounded dp width, used both for the overflow comparison and as an effect key; for
        // example, 199.6dp becomes 200.
        val dpMaxWithInt = dpMax.value.roundToInt()
        // Loading and Hidden have no size yet, so they never scroll. Failed uses the size reported
        // by the failure content, which stays null until that content has been measured.
        val minimumPlaceholderSize = when (val nnRenderState = renderState.value) {
            ChatRaTeXInlineState.Loading, ChatRaTeXInlineState.Hidden -> null
            ChatRaTeXInlineState.Failed -> imageSizeState.value
            is ChatRaTeXInlineState.Rendered -> {
                val result = nnRenderState.placement
                // Converts the pixel placement to dp, rounding up; for example, 301px at density
                // 2.0 gives 151dp.
                ChatMarkdownFormulaSize(
                    ceil(result.widthPx / density).toInt(),
                    ceil(result.containerHeightPx / density).toInt()
                )
            }
        }
        // Scrolls only when the width is known and the formula exceeds it by more than 1dp: width
        // 202 in 200 scrolls, while 201 does not.
        val shouldScroll = minimumPlaceholderSize?.let { nnMinimumPlaceholderSize ->
            dpMaxWithInt > 0 && nnMinimumPlaceholderSize.widthDp > dpMaxWithInt + 1
        } ?: false

        // Runs the notification again whenever the size, the available width or the scroll
        // decision changes.
        LaunchedEffect(minimumPlaceholderSize, dpMaxWithInt, shouldScroll) {
            ChatRaTeXInlineSizeNotifier(minimumPlaceholderSize, shouldScroll, overflowState).notifyContentSize()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(scrollState),
            contentAlignment = Alignment.TopStart
        ) {
            // At least as wide as the viewport so narrow formulas can be centred, and free to grow
            // wider inside the horizontal scroll.
            Box(
                modifier = Modifier
                    .widthIn(min = dpMax)
                    .fillMaxHeight(),
                contentAlignment = if (shouldScroll || renderState.value == ChatRaTeXInlineState.Failed) {
                    Alignment.CenterStart
                } else {
                    Alignment.Center
                }
            ) {
                when (val nnRenderState = renderState.value) {
                    ChatRaTeXInlineState.Loading, ChatRaTeXInlineState.Hidden -> Unit
                    // The failure content reports its measured size through this callback, which
                    // is remembered so the same instance is reused across recompositions.
                    ChatRaTeXInlineState.Failed -> ChatRaTeXFailureContent(
                        source = latex,
                        mode = ChatLatexDisplayMode.Inline,
                        backgroundModifier = Modifier.wrapContentSize(unbounded = true),
                        callback = remember {
                            { size: ChatMarkdownFormulaSize -> imageSizeState.value = size }
                        }
                    )
                    is ChatRaTeXInlineState.Rendered -> ChatRaTeXInlineCanvas(
                        displayList = nnRenderState.canvas,
                        placement = nnRenderState.placement
                    )
                }
            }
        }
    }

}
