/*
 * Renders one layout unit of a chat markdown render plan and the markdown AST it contains.
 * ChatMarkdownEntryContent works out the spacing between this unit and the one before it, and
 * builds the unit's plain visible text. It then nests three layers: a selection scope, a terminal
 * hand-off cross-fade, and ChatMarkdownBlocks. ChatMarkdownAstContent builds the text style, the
 * theme, a link handler and a block composer for one AST node. It provides them as composition
 * locals to StableChatMarkdownAstVisual, which draws the node through RichText.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.spFromScaled
import com.bravador.ai.LocalDarkMode
import com.bravador.ai.chat.ChatInlineTextScope
import com.bravador.ai.chat.ChatMarkdownAstBlockComposer
import com.bravador.ai.chat.ChatMarkdownStyleFactory
import com.bravador.ai.chat.DownloadLinkFilter
import com.bravador.ai.chat.LocalChatScaleFactor
import com.bravador.ai.chat.LocalChatSourceCache
import com.bravador.ai.chat.appendChatMarkdownInline
import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason
import markdown.MarkdownNode
import chat.render.AstChunk
import chat.render.ChatMarkdownRenderPlan
import chat.render.DisplayFormula
import chat.render.LayoutUnit
import chat.render.PendingStatus
import chat.render.PlainTextFallback
import chat.render.StreamingTail
import chat.render.TableChunk
import richtext.RichText

/**
 * Entry point for one unit: it works out the unit's spacing and selection text, then wraps
 * ChatMarkdownBlocks in the selection and hand-off layers.
 */
@Composable
internal fun ChatMarkdownEntryContent(
    plan: ChatMarkdownRenderPlan,
    unit: LayoutUnit,
    color: Color,
    unitIndex: Int,
    onOpenWebUrl: (String) -> Unit,
    onLongClick: (() -> Unit)?,
    fontSizeSp: Int = 17,
    lineHeightSp: Int = 28,
    fontWeightValue: Int = 400,
    selectionHandoffText: String? = null,
    selectionInitiallySharedAfterAnimation: Boolean = false,
) {
    val scaleFactor = LocalChatScaleFactor.current
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    // The remembered lambda keeps the same identity across recompositions, yet it always calls the
    // latest onLongClick through the updated state.
    val longClickAction = remember { { currentOnLongClick?.invoke(); Unit } }
    // Passing null when no callback is given lets the layers below see that long-press is absent
    // rather than receiving a no-op.
    val effectiveOnLongClick = if (onLongClick != null) longClickAction else null
    // The 16.sp target is converted at the current density, so the spacing follows the user's font
    // scale.
    val closeSpacingTarget = with(LocalDensity.current) { 16.sp.toDp() }
    // Only AST chunks and table chunks can continue a previous unit; every other kind always
    // starts fresh.
    val continuesPrevious = when (unit) {
        is AstChunk -> unit.continuesPrevious
        is TableChunk -> unit.continuesPrevious
        is DisplayFormula, PendingStatus.INSTANCE, is PlainTextFallback, is StreamingTail -> false
    }
    val neighbor = if (continuesPrevious) {
        val units = plan.units
        // indexOfFirst returns -1 for a missing key, giving index -2. The first unit gives index
        // -1. In both cases getOrNull yields null, so the neighbour is null and topSpacing is 0.
        units.getOrNull(units.indexOfFirst { it.key == unit.key } - 1)
    } else {
        null
    }
    // Spacing contributed by the preceding unit (end of a table or a code block).
    val topSpacing = when {
        neighbor == null -> 0
        neighbor is TableChunk && neighbor.isLastTableChunk -> 12
        neighbor is AstChunk &&
            (neighbor.atomicReason == ChatMarkdownAtomicReason.FencedCode ||
                neighbor.atomicReason == ChatMarkdownAtomicReason.IndentedCode) -> 12
        else -> 0
    }
    // Spacing contributed by this unit itself (start of a table or a code block).
    val bottomSpacing = when {
        unit is TableChunk && unit.isFirstTableChunk -> 8
        unit is AstChunk &&
            (unit.atomicReason == ChatMarkdownAtomicReason.FencedCode ||
                unit.atomicReason == ChatMarkdownAtomicReason.IndentedCode) -> 2
        else -> 0
    }
    // When both sides contribute spacing, the gap is dropped entirely. Otherwise the contributions
    // are subtracted from the target. For example, at font scale 1 with topSpacing 12 and
    // bottomSpacing 0, the result is 16 − 12 = 4dp; maxOf stops the result going below zero.
    val closeSpacing = if (topSpacing > 0 && bottomSpacing > 0) {
        0.dp
    } else {
        maxOf(0.dp, closeSpacingTarget - (topSpacing + bottomSpacing).dp)
    }
    // The text is empty in exactly the cases where sharesSelection below is true, and for a
    // pending status. In the shared cases the inline scope never uses the text, so building it
    // would be wasted work. The value is recomputed only when the unit or the shared flag changes.
    val visibleText = remember(unit, selectionInitiallySharedAfterAnimation) {
        if (selectionInitiallySharedAfterAnimation) {
            AnnotatedString("")
        } else {
            when (unit) {
                is AstChunk -> if (unit.isMergedSelectionBody) {
                    AnnotatedString("")
                } else {
                    buildAnnotatedString { appendChatMarkdownInline(null, unit.root) }
                }
                is TableChunk -> buildAnnotatedString { appendChatMarkdownInline(null, unit.root) }
                is DisplayFormula -> AnnotatedString(unit.source)
                is PlainTextFallback -> AnnotatedString(unit.text)
                is StreamingTail -> AnnotatedString(unit.text)
                PendingStatus.INSTANCE -> AnnotatedString("")
            }
        }
    }
    // A shared unit skips its own ChatInlineTextScope, so its content takes part in an enclosing
    // selection instead.
    ChatMarkdownUnitSelectionScope(
        sharesSelection = selectionInitiallySharedAfterAnimation ||
            (unit is AstChunk && unit.isMergedSelectionBody),
        text = visibleText,
        style = TextStyle(
            color = color,
            fontSize = spFromScaled(scaleFactor, fontSizeSp),
            lineHeight = spFromScaled(scaleFactor, lineHeightSp),
        ),
    ) {
        // When selectionHandoffText is null or empty, this layer simply renders the blocks.
        ChatMarkdownTerminalHandoffContent(
            text = selectionHandoffText,
            color = color,
            fontSizeSp = fontSizeSp,
            lineHeightSp = lineHeightSp,
            fontWeightValue = fontWeightValue,
        ) {
            ChatMarkdownBlocks(
                plan = plan,
                unit = unit,
                unitIndex = unitIndex,
                continuesPrevious = continuesPrevious,
                closeSpacing = closeSpacing,
                color = color,
                scaleFactor = scaleFactor,
                fontSizeSp = fontSizeSp,
                lineHeightSp = lineHeightSp,
                fontWeightValue = fontWeightValue,
                onOpenWebUrl = onOpenWebUrl,
                onLongClick = effectiveOnLongClick,
                selectionInitiallySharedAfterAnimation = selectionInitiallySharedAfterAnimation,
            )
        }
    }
}

/**
 * Renders one AST node with a remembered style, theme, link handler and block composer, all
 * supplied to RichText through composition locals.
 */
@Composable
internal fun ChatMarkdownAstContent(
    node: MarkdownNode,
    astRenderContext: ChatMarkdownAstRenderContext,
    color: Color,
    onOpenWebUrl: (String) -> Unit,
    onLongClick: (() -> Unit)?,
    fontSizeSp: Int,
    lineHeightSp: Int,
    fontWeightValue: Int,
) {
    val annotationCache = LocalChatSourceCache.current
    val scaleFactor = LocalChatScaleFactor.current
    val currentOnOpenWebUrl by rememberUpdatedState(onOpenWebUrl)
    val currentOnLongClick by rememberUpdatedState(onLongClick)

    // Only the 17sp default turns off font padding and centres the line height without trimming.
    // Any other size leaves both at platform defaults.
    val textStyle = remember(color, scaleFactor, fontSizeSp, lineHeightSp, fontWeightValue) {
        TextStyle(
            color = color,
            fontSize = spFromScaled(scaleFactor, fontSizeSp),
            fontWeight = FontWeight(fontWeightValue),
            lineHeight = spFromScaled(scaleFactor, lineHeightSp),
            platformStyle = if (fontSizeSp == 17) PlatformTextStyle(includeFontPadding = false) else null,
            lineHeightStyle = if (fontSizeSp == 17) {
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                )
            } else {
                null
            },
        )
    }
    val darkMode = LocalDarkMode.current
    val richTextTheme = remember(color, scaleFactor, darkMode) { ChatMarkdownStyleFactory.createMarkdownTheme(color, scaleFactor, darkMode) }

    // Link opens inside the rendered markdown go to the latest onOpenWebUrl instead of the
    // platform handler. The object is remembered once and reads the callback through the updated
    // state.
    val uriHandler = remember {
        object : UriHandler {
            override fun openUri(uri: String) {
                currentOnOpenWebUrl(uri)
            }
        }
    }
    val longClickAction = remember { { currentOnLongClick?.invoke(); Unit } }
    // Keyed on node as well as the hosts, so each new node gets a fresh filter.
    val decoratedLinkFilter = remember(astRenderContext.decoratedLinkHosts, node) {
        DownloadLinkFilter(decoratedAbsoluteHosts = astRenderContext.decoratedLinkHosts)
    }
    // Rebuilt whenever the context, node, cache or filter changes. The composer is handed the
    // Mermaid fence keys, table segment and Mermaid owner key taken from the context.
    val astBlockComposer = remember(astRenderContext, node, annotationCache, decoratedLinkFilter) {
        ChatMarkdownAstBlockComposer(
            decoratedLinkFilter,
            astRenderContext.completeMermaidFenceKeys,
            annotationCache,
            astRenderContext.tableSegment,
            astRenderContext.mermaidOwnerKey,
        )
    }

    // Every text composable inside RichText reads these locals, so links, colour and typography
    // follow this entry's settings.
    CompositionLocalProvider(
        LocalUriHandler provides uriHandler,
        LocalContentColor provides color,
        LocalTextStyle provides textStyle,
    ) {
        StableChatMarkdownAstVisual(
            node = node,
            astBlockComposer = astBlockComposer,
            richTextTheme = richTextTheme,
        )
    }
}

/**
 * Cross-fades a plain Text holding the hand-off string into the stable content, so the plain text
 * is visible first and then gives way to the rendered content.
 */
@Composable
internal fun ChatMarkdownTerminalHandoffContent(
    text: String?,
    color: Color,
    fontSizeSp: Int,
    lineHeightSp: Int,
    fontWeightValue: Int,
    stableContent: @Composable () -> Unit,
) {
    val scaleFactor = LocalChatScaleFactor.current
    // With no hand-off text there is no overlay and no alpha layer, just the content itself.
    if (text.isNullOrEmpty()) {
        stableContent()
        return
    }

    // Keyed on text, so each new hand-off string starts unsettled at alpha 0 and fades in again.
    var settled by remember(text) { mutableStateOf(false) }
    // Animates from 0 to 1 over 90 ms once settled becomes true.
    val settleAlpha by animateFloatAsState(
        targetValue = if (settled) 1f else 0f,
        animationSpec = tween(durationMillis = 90),
        label = "chatMarkdownTerminalHandoff",
    )

    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { alpha = settleAlpha },
        ) {
            stableContent()
        }
        // The overlay's alpha is 1 − settleAlpha, so the two layers always sum to full opacity.
        // The overlay leaves the composition once the stable content reaches alpha 1.
        if (settleAlpha < 1f) {
            // Keeps the temporary overlay out of text selection. matchParentSize sizes the overlay
            // to the stable content's box.
            DisableSelection {
                Text(
                    text = text,
                    modifier = Modifier
                        .matchParentSize()
                        .graphicsLayer { alpha = 1f - settleAlpha },
                    style = TextStyle(
                        color = color,
                        fontSize = spFromScaled(scaleFactor, fontSizeSp),
                        lineHeight = spFromScaled(scaleFactor, lineHeightSp),
                        fontWeight = FontWeight(fontWeightValue),
                    ),
                )
            }
        }
    }

    // Runs after the first composition for this text, which triggers the fade.
    LaunchedEffect(text) {
        settled = true
    }
}

/**
 * Chooses whether the content gets its own inline text scope for selection or joins a selection
 * provided further out.
 */
@Composable
internal fun ChatMarkdownUnitSelectionScope(
    sharesSelection: Boolean,
    text: AnnotatedString,
    style: TextStyle,
    content: @Composable () -> Unit,
) {
    if (sharesSelection) {
        content()
    } else {
        ChatInlineTextScope(
            text = text,
            style = style,
            content = content,
        )
    }
}

/**
 * Draws the node through RichText with the given theme, and leaves all block rendering to the
 * composer.
 */
@Composable
internal fun StableChatMarkdownAstVisual(
    node: MarkdownNode,
    astBlockComposer: ChatMarkdownAstBlockComposer,
    richTextTheme: com.halilibo.richtext.ui.RichTextStyle,
) {
    RichText(null, richTextTheme) {
        astBlockComposer.Render(node)
    }
}
