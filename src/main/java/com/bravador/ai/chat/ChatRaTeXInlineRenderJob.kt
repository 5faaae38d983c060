/*
 * Renders a LaTeX source inline and publishes an inline state: Loading while working, Rendered
 * with the renderer and a placement relative to the body text, Hidden when the layout has nothing
 * meaningful, or Failed on any other error. Unlike the block job, an empty layout hides the
 * formula instead of failing it, and no size is written on success.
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

suspend fun runChatRaTeXInlineRender(
    source: String,
    textColorArgb: Int,
    formulaFontSizePx: Float,
    bodyFontMetrics: ChatRaTeXTextMetrics,
    baselineLiftPx: Float,
    renderState: MutableState<ChatRaTeXInlineState>,
    failureSize: MutableState<ChatMarkdownFormulaSize?>,
    context: Context,
) {
    renderState.value = ChatRaTeXInlineState.Loading
    // Clears a size left by an earlier failed run, since this run has not failed yet.
    failureSize.value = null
    try {
        // Fonts load on the IO dispatcher; the render itself runs on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            RaTeXFontLoader.loadFontsBlocking(context.applicationContext)
        }
        val displayList = RaTeXEngine.render(
            latex = source,
            displayMode = false,
            color = textColorArgb,
        )
        val renderer = DisplayRenderer(
            displayList = displayList,
            scale = formulaFontSizePx,
            fontResolver = RaTeXFontLoader::getTypeface,
        )
        if (!hasMeaningfulLatexLayout(renderer.width, renderer.height, displayList.items.size)) {
            renderState.value = ChatRaTeXInlineState.Hidden
            return
        }
        // The placement comes from ChatMessageStatusUtils.computeBubbleLayout, fed the formula's
        // width, height and depth together with the body font's ascent, descent and
        // baselineLiftPx.
        renderState.value = ChatRaTeXInlineState.Rendered(
            canvas = renderer,
            placement = ChatMessageStatusUtils.computeBubbleLayout(
                renderer.width,
                renderer.height,
                renderer.depth,
                bodyFontMetrics.ascentPx,
                bodyFontMetrics.descentPx,
                baselineLiftPx,
            ),
        )
    } catch (cancellationException: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of showing the source as a
        // failure.
        throw cancellationException
    } catch (_: Throwable) {
        // Any other failure shows the source in its place; failureSize is set once that is laid out.
        renderState.value = ChatRaTeXInlineState.Failed
    }
}
