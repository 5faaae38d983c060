/*
 * Renders a LaTeX source as a display-mode block and reports the outcome through two Compose
 * states: renderState goes from Loading to either Rendered, carrying the renderer, or Failed, and
 * measuredContentSize receives the block's size or null. In every ending the size is written
 * before the final state, so code reacting to Rendered finds the size already set.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import io.ratex.DisplayRenderer
import io.ratex.RaTeXEngine
import io.ratex.RaTeXFontLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.ceil

suspend fun runChatRaTeXBlockRender(
    source: String,
    textColorArgb: Int,
    blockFontSizePx: Float,
    density: Float,
    renderState: MutableState<ChatRaTeXBlockState>,
    context: Context,
    measuredContentSize: MutableState<ChatMarkdownFormulaSize?>,
) {
    renderState.value = ChatRaTeXBlockState.Loading
    try {
        // Only font loading moves to the IO dispatcher; parsing and building the renderer run on
        // the caller's dispatcher.
        withContext(Dispatchers.IO) {
            RaTeXFontLoader.loadFontsBlocking(context.applicationContext)
        }
        val displayList = RaTeXEngine.render(
            latex = source,
            displayMode = true,
            color = textColorArgb,
        )
        val renderer = DisplayRenderer(
            displayList = displayList,
            scale = blockFontSizePx,
            fontResolver = RaTeXFontLoader::getTypeface,
        )
        // An empty or degenerate layout is handled like a failure: no size and plain Failed.
        if (!hasMeaningfulLatexLayout(renderer.width, renderer.height, displayList.items.size)) {
            measuredContentSize.value = null
            renderState.value = ChatRaTeXBlockState.Failed
            return
        }
        // Pixel extents are rounded up before conversion, e.g. a width of 120.3 px becomes 121.
        measuredContentSize.value = measureLatexContentSize(
            ceil(renderer.width).toInt(),
            ceil(renderer.height).toInt(),
            density,
            ChatLatexDisplayMode.Block,
        )
        renderState.value = ChatRaTeXBlockState.Rendered(renderer = renderer)
    } catch (cancellationException: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as a failed
        // render.
        throw cancellationException
    } catch (_: Throwable) {
        measuredContentSize.value = null
        renderState.value = ChatRaTeXBlockState.Failed
    }
}
