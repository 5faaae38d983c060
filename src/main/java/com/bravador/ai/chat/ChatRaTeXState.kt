package com.bravador.ai.chat

import androidx.compose.runtime.staticCompositionLocalOf
import io.ratex.DisplayRenderer
import kotlin.math.ceil
import kotlin.math.round

/** An inline formula's render: nothing yet, nothing to draw, its source instead, or the laid-out formula at its placement. */
sealed interface ChatRaTeXInlineState {
    data object Loading : ChatRaTeXInlineState
    data object Hidden : ChatRaTeXInlineState
    data object Failed : ChatRaTeXInlineState
    data class Rendered(val canvas: DisplayRenderer, val placement: ChatRaTeXInlinePlacementPx) : ChatRaTeXInlineState
}

/** A display formula's render: nothing yet, its source instead, or the laid-out formula. */
sealed interface ChatRaTeXBlockState {
    data object Loading : ChatRaTeXBlockState
    data object Failed : ChatRaTeXBlockState
    data class Rendered(val renderer: DisplayRenderer) : ChatRaTeXBlockState
}

/** The reply's text scale the formulas are sized by. */
val LocalChatTextLayoutSpec = staticCompositionLocalOf { 1f }

internal fun snapToPixel(px: Float): Float = round(px)

/** A layout with items and a positive size is worth drawing. */
internal fun hasMeaningfulLatexLayout(widthPx: Float, heightPx: Float, itemCount: Int): Boolean =
    itemCount > 0 && widthPx > 0f && heightPx > 0f

/** The formula's size in dp with the mode's padding above and below. */
internal fun measureLatexContentSize(widthPx: Int, heightPx: Int, density: Float, mode: ChatLatexDisplayMode): ChatMarkdownFormulaSize =
    ChatMarkdownFormulaSize(
        ceil(widthPx / density).toInt(),
        ceil(heightPx / density).toInt() + 2 * ChatMessageStatusUtils.latexTopOffset(mode),
    )
