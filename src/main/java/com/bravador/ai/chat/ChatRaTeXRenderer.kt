/*
 * Renders LaTeX formulas in chat as inline or block content through the RaTeX display renderer,
 * and shows the raw source as text when rendering fails. ChatRaTeXRenderer picks the inline or
 * block path. Each path derives a pixel font size from the density and the chat text scale, then
 * starts a render in a LaunchedEffect that writes Loading and result states. Its layout lambda
 * reads those states. The canvas composables host a RatexRenderView inside an AndroidView and size
 * it to the renderer's measured width and height.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Paint
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.hexColor
import io.ratex.DisplayRenderer
import kotlin.math.ceil

@Composable
private fun ChatRaTeXInlineRenderer(
    source: String,
    modifier: Modifier,
    onContentSizeChanged: (Int, Int, Boolean) -> Unit,
) {
    val context = LocalContext.current
    val textColor = LocalContentColor.current.toArgb()
    val density = LocalDensity.current
    // A non-positive density falls back to 1 so later divisions and scaling stay finite.
    val renderDensity = density.density.takeIf { it > 0f } ?: 1f
    val textScale = LocalChatTextLayoutSpec.current
    // Converting through sp applies both density and the system font scale; for example, a scale
    // of 1 at density 2.625 and font scale 1 gives about 44.6 px.
    val fontSize = with(density) { (17 * textScale).sp.toPx() }
    // The snapped body font size times 1.08 is passed on as the formula font size, not as a line
    // spacing.
    val lineHeight = snapToPixel(fontSize) * 1.08f
    // An 8% share of the snapped font size is handed to the render as the baseline lift.
    val verticalPadding = snapToPixel(fontSize) * 0.08f
    // Font metrics depend only on the pixel size, so the Paint is rebuilt only when fontSize
    // changes; ascent is negative in Android metrics, so negating it gives the positive height
    // above the baseline.
    val textMetrics = remember(fontSize) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = fontSize
        }
        val metrics = textPaint.fontMetricsInt
        ChatRaTeXTextMetrics(
            -metrics.ascent.toFloat(),
            metrics.descent.toFloat(),
        )
    }
    // Holding the callback in updated state lets layout call the newest lambda without restarting
    // the render effect or resetting the key block.
    val callback = rememberUpdatedState(onContentSizeChanged)

    // All render state is dropped and rebuilt when the formula or its styling changes.
    key(source, textColor, renderDensity, fontSize) {
        // Every recreation of the key block starts back at Loading, so a stale result is never
        // shown for a new formula.
        val renderedInline = remember { mutableStateOf<ChatRaTeXInlineState>(ChatRaTeXInlineState.Loading) }
        val baseline = remember { mutableStateOf<ChatMarkdownFormulaSize?>(null) }
        val verticalScrollState = rememberScrollState()

        // The render restarts when any of these inputs change; lineHeight and textMetrics both
        // follow fontSize, which is already a key of the enclosing block.
        LaunchedEffect(source, textColor, lineHeight, textMetrics) {
            runChatRaTeXInlineRender(
                source = source,
                textColorArgb = textColor,
                formulaFontSizePx = lineHeight,
                bodyFontMetrics = textMetrics,
                baselineLiftPx = verticalPadding,
                renderState = renderedInline,
                failureSize = baseline,
                context = context,
            )
        }

        BoxWithConstraints(
            modifier = modifier,
        ) {
            // The builder returns a lambda, which is invoked at once with the BoxWithConstraints
            // scope so that layout can read the incoming constraints.
            InlineLatexLayout(
                density = renderDensity,
                overflowState = callback,
                scrollState = verticalScrollState,
                renderState = renderedInline,
                imageSizeState = baseline,
                latex = source,
            )(this)
        }
    }
}

@Composable
private fun ChatRaTeXBlockRenderer(
    source: String,
    modifier: Modifier,
    displaySpec: ChatMarkdownFormulaSize,
    onContentSizeChanged: (Int, Int, Boolean) -> Unit,
) {
    val context = LocalContext.current
    val textColor = LocalContentColor.current.toArgb()
    val renderDensity = LocalDensity.current.density.takeIf { it > 0f } ?: 1f
    val textScale = LocalChatTextLayoutSpec.current
    // Unlike the inline path, this multiplies by density directly, so the system font scale does
    // not enlarge block formulas; a scale of 1 at density 3 gives 54 px.
    val fontSize = 18f * textScale * renderDensity
    val callback = rememberUpdatedState(onContentSizeChanged)

    // All render state is dropped and rebuilt when the formula or its styling changes.
    key(source, textColor, renderDensity, textScale) {
        // The measured size starts from the caller's displaySpec and is reset whenever displaySpec
        // changes, before any render result is known.
        val renderedDisplaySpec = remember(displaySpec) { mutableStateOf<ChatMarkdownFormulaSize?>(displaySpec) }
        val renderedBlock = remember { mutableStateOf<ChatRaTeXBlockState>(ChatRaTeXBlockState.Loading) }
        val verticalScrollState = rememberScrollState()

        // textScale is not a key here, but it changes fontSize, and it is a key of the enclosing
        // block, so the effect restarts in either case.
        LaunchedEffect(source, textColor, fontSize) {
            runChatRaTeXBlockRender(
                source = source,
                textColorArgb = textColor,
                blockFontSizePx = fontSize,
                density = renderDensity,
                renderState = renderedBlock,
                context = context,
                measuredContentSize = renderedDisplaySpec,
            )
        }

        BoxWithConstraints(
            modifier = modifier,
        ) {
            ChatLatexBlockContent(
                overflowState = callback,
                scrollState = verticalScrollState,
                sizeState = renderedDisplaySpec,
                renderState = renderedBlock,
                latex = source,
            )(this)
        }
    }
}

@Composable
internal fun ChatRaTeXFailureContent(
    source: String,
    mode: ChatLatexDisplayMode,
    backgroundModifier: Modifier,
    callback: (ChatMarkdownFormulaSize) -> Unit,
) {
    val renderDensity = LocalDensity.current.density.takeIf { it > 0f } ?: 1f
    val fallbackColor = hexColor("#CF4C44")
    // Sizes are reported in density-independent units, rounded up; a 301 px wide fallback at
    // density 2 reports 151. The listener is remembered so a new lambda is not installed on every
    // recomposition.
    val renderedModifier = backgroundModifier.onSizeChanged(
        remember(callback, renderDensity) {
            { size: IntSize ->
                callback(ChatMarkdownFormulaSize(ceil(size.width / renderDensity).toInt(), ceil(size.height / renderDensity).toInt()))
            }
        },
    )
    // An empty source would collapse the fallback text, so show a single space instead.
    val fallbackText = source.ifEmpty { " " }
    when (mode) {
        ChatLatexDisplayMode.Inline -> {
            // The inline fallback stays on one unwrapped line so it does not add height to the
            // surrounding text run.
            Text(
                text = "渲染失败，原始内容：" + fallbackText,
                modifier = renderedModifier,
                color = fallbackColor,
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 16.sp,
                softWrap = false,
                maxLines = 1,
            )
        }

        ChatLatexDisplayMode.Block -> {
            // The block fallback puts a dimmed label above the wrapped source.
            Column(
                modifier = renderedModifier,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "渲染失败，原始内容：",
                    color = LocalContentColor.current.copy(alpha = 0.72f),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = fallbackText,
                    color = fallbackColor,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    lineHeight = 16.sp,
                    softWrap = true,
                )
            }
        }
    }
}

@Composable
internal fun ChatRaTeXRenderer(
    source: String,
    displayMode: ChatLatexDisplayMode,
    modifier: Modifier,
    displaySpec: ChatMarkdownFormulaSize,
    onContentSizeChanged: (Int, Int, Boolean) -> Unit,
) {
    // Inline and block modes use separate renderers; displaySpec is only used by the block path.
    when (displayMode) {
        ChatLatexDisplayMode.Inline -> {
            ChatRaTeXInlineRenderer(
                source = source,
                modifier = modifier,
                onContentSizeChanged = onContentSizeChanged,
            )
        }

        ChatLatexDisplayMode.Block -> {
            ChatRaTeXBlockRenderer(
                source = source,
                modifier = modifier,
                displaySpec = displaySpec,
                onContentSizeChanged = onContentSizeChanged,
            )
        }
    }
}

@Composable
internal fun ChatRaTeXBlockCanvas(
    displayList: DisplayRenderer,
) {
    // Renderer dimensions are fractional, so they are rounded up and floored at 1 px; a width of
    // 12.3 becomes 13 and a width of 0 becomes 1.
    val width = ceil(displayList.width).toInt().coerceAtLeast(1)
    val height = ceil(displayList.totalHeight).toInt().coerceAtLeast(1)
    val measurePolicy = remember(width, height) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // The child is measured at the renderer's exact size, whatever the parent's
                // constraints, so the view always matches the drawn formula.
                val placeables = measurables.map { it.measure(Constraints.fixed(width, height)) }
                return layout(width, height) {
                    placeables.forEach { it.place(0, 0) }
                }
            }
        }
    }
    // The factory and update lambdas are recreated only for a new display list; update sets the
    // renderer again when an existing view is reused.
    val factory = remember(displayList) {
        { context: Context ->
            RatexRenderView(context).apply { setRenderer(displayList) }
        }
    }
    val update = remember(displayList) {
        { view: RatexRenderView ->
            view.setRenderer(displayList)
        }
    }

    // Unbounded wrapContentSize lets the fixed-size layout exceed the parent's bounds, so
    // scrolling or clipping is left to the container.
    Layout(
        content = {
            AndroidView(
                factory = factory,
                update = update,
            )
        },
        modifier = Modifier.wrapContentSize(unbounded = true),
        measurePolicy = measurePolicy,
    )
}

@Composable
internal fun ChatRaTeXInlineCanvas(
    displayList: DisplayRenderer,
    placement: ChatRaTeXInlinePlacementPx,
) {
    // The inline canvas reuses the block canvas for drawing and leaves positioning relative to the
    // text baseline to the placement layout.
    ChatRaTeXInlineLayout(
        placement = placement,
    ) {
        ChatRaTeXBlockCanvas(displayList = displayList)
    }
}
