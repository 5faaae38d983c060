/*
 * Measures a batch of LaTeX formulas before display and returns a dp size for each one that
 * renders, without drawing anything. Fonts are loaded once for the whole batch. Inline formulas
 * use a font scaled from the body text size and are fitted against body font metrics, while block
 * formulas use a density-based font size and the shared block measurement with a clamped height.
 * Failed or empty formulas are dropped, so the result can be shorter than requests, and each entry
 * carries its request so it can be matched back.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Paint
import io.ratex.DisplayRenderer
import io.ratex.RaTeXEngine
import io.ratex.RaTeXFontLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.ceil

suspend fun premeasureChatRaTeXFormulas(
    density: Float,
    bodyTextSizePx: Float,
    requests: List<ChatLatexPremeasureRequest>,
    context: Context,
): List<LatexResult> {
    // If fonts cannot be loaded, no formula is measured and the whole batch yields an empty list.
    try {
        withContext(Dispatchers.IO) {
            RaTeXFontLoader.loadFontsBlocking(context.applicationContext)
        }
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (_: Throwable) {
        return emptyList()
    }

    // A zero or negative density falls back to 1, so the dp divisions below never divide by zero.
    val safeDensity = density.takeIf { it > 0f } ?: 1f
    // For a body size of 40 px that nonNegativeFinite leaves unchanged, the inline formula size is
    // 43.2 px and the baseline lift is 3.2 px.
    val latexFontSize = bodyTextSizePx.nonNegativeFinite() * 1.08f
    val baselineLift = bodyTextSizePx.nonNegativeFinite() * 0.08f
    // This paint only supplies the body font metrics for inline fitting.
    val fallbackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = bodyTextSizePx
    }
    val bodyFontMetrics = fallbackPaint.fontMetricsInt
    return requests.mapNotNull { request ->
        try {
            // Only Block requests render in display mode; a fixed color is used because only the
            // size is kept.
            val displayList = RaTeXEngine.render(
                latex = request.latex,
                displayMode = request.displayMode == ChatLatexDisplayMode.Block,
                color = 0xFF000000.toInt(),
            )
            val renderer = when (request.displayMode) {
                ChatLatexDisplayMode.Inline -> DisplayRenderer(
                    displayList = displayList,
                    fontSize = latexFontSize,
                    resolveTypeface = RaTeXFontLoader::getTypeface,
                )
                // Block size depends on density alone, e.g. 18 × 2.5 = 45 px, whatever the body
                // text size.
                ChatLatexDisplayMode.Block -> DisplayRenderer(
                    displayList = displayList,
                    fontSize = 18f * safeDensity,
                    resolveTypeface = RaTeXFontLoader::getTypeface,
                )
            }
            if (!hasMeaningfulLatexLayout(renderer.width, renderer.height, displayList.items.size)) {
                return@mapNotNull null
            }
            when (request.displayMode) {
                ChatLatexDisplayMode.Inline -> {
                    // Paint's ascent is negative above the baseline, so it is negated to pass a
                    // positive height.
                    val layout = computeBubbleLayout(
                        renderer.width,
                        renderer.ascent,
                        renderer.descent,
                        -bodyFontMetrics.ascent.toFloat(),
                        bodyFontMetrics.descent.toFloat(),
                        baselineLift,
                    )
                    // Width is capped at 320 dp, e.g. 900 px at density 2 gives 450 dp, which is
                    // stored as 320; height only has a floor of 1.
                    LatexResult(
                        request = request,
                        size = ChatMarkdownFormulaSize(
                            widthDp = ceil(layout.widthPx / safeDensity).toInt()
                                .coerceIn(1, 320),
                            heightDp = ceil(layout.containerHeightPx / safeDensity).toInt()
                                .coerceAtLeast(1),
                        ),
                    )
                }
                ChatLatexDisplayMode.Block -> {
                    // For example, a measured height of 30 dp becomes 32 and is then raised to 48,
                    // while 700 dp becomes 702 and is cut to 620.
                    val measuredSize = measureLatexContentSize(
                        ceil(renderer.width).toInt(),
                        ceil(renderer.height).toInt(),
                        safeDensity,
                        ChatLatexDisplayMode.Block,
                    )
                    // Block height gets a small extra margin and is kept within fixed bounds.
                    LatexResult(
                        request = request,
                        size = ChatMarkdownFormulaSize(
                            widthDp = measuredSize.widthDp,
                            heightDp = (measuredSize.heightDp + 2)
                                .coerceIn(48, 620),
                        ),
                    )
                }
            }
        } catch (cancellationException: CancellationException) {
            // Cancellation stops the whole batch, while any other error drops only this request.
            throw cancellationException
        } catch (_: Throwable) {
            null
        }
    }
}
