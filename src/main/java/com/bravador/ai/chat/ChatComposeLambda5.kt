/*
 * Runs one of six behaviours chosen by kind, reading its two captured values from first and second
 * and its call arguments from p1 to p3. Kinds 0, 2, 3 and 4 and the default branch each build a
 * composable body over the captured values. They call it at once with the receiver scope in p1 and
 * then return Unit. Kind 1 is not composable: it treats p1 and p2 as text offsets and returns a
 * Boolean saying whether the selection was applied. Every cast is unchecked, so a kind given
 * values of other types fails with ClassCastException at its first cast.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.string.Text
import com.bravador.ai.themedColor
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatMarkdownEntryContentKt
import markdown.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest
import markdownast.MarkdownNode
import java.util.UUID

/**
 * The kind is fixed when the instance is created, so every call runs the same branch with the same
 * two captured values.
 */
class ChatComposeLambda5(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?, Any?, Any?) -> Any? {
    // Composable bodies are run with the caller's composer and change flags passed as p2 and p3.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                // Grid footer for a failed page load: the message comes from the panel state and
                // the retry action is handed on unchanged.
                val state = first as ChatImageTemplatePanelUiState
                val onRetry = second as () -> Unit
                val content: @Composable LazyStaggeredGridItemScope.() -> Unit = {
                    ChatFooterComposables.PaginationErrorFooter(state.paginationErrorMessage, onRetry)
                }
                (content as (LazyStaggeredGridItemScope, Composer, Int) -> Unit)(
                    p1 as LazyStaggeredGridItemScope,
                    p2 as Composer,
                    p3 as Int,
                )
                // Composable branches have no result of their own, so Unit satisfies the Any?
                // return type.
                Unit
            }
            1 -> {
                val text = first as AnnotatedString
                val selectionState = second as SelectionGroup
                // p3 is ignored here and the offsets come from the first two arguments.
                val start = p1 as Int
                val end = p2 as Int
                // Bounds are inclusive of the text length, so a caret after the last character is
                // accepted: with length 10, offset 10 passes, while 11 or -1 returns false and
                // leaves the selection untouched.
                if (start !in 0..text.length || end !in 0..text.length) {
                    false
                } else {
                    // Offsets are not reordered, so a start after end reaches TextRange exactly as
                    // given.
                    selectionState.setSelectionRange(TextRange(start, end))
                    true
                }
            }
            2 -> {
                // Paragraph text that takes both its link filter and its source cache from the
                // block composer. The semantics properties lambda is remembered, so one instance
                // is kept per composition position.
                val markdownBlockComposer = first as ChatMarkdownAstBlockComposer
                val node = second as MarkdownNode
                val content: @Composable RichTextScope.() -> Unit = {
                    val config = ChatLocals3.LocalChatConfig.current
                    Text(
                        ChatComposables2.buildRichText(
                            paragraph = node,
                            markdownConfig = markdownBlockComposer.linkFilter,
                            chatConfig = config,
                            mathCache = markdownBlockComposer.sourceCache,
                        ),
                        Modifier.semantics(
                            mergeDescendants = false,
                            properties = remember { ChatLambdas(5) } as SemanticsPropertyReceiver.() -> Unit,
                        ),
                    )
                }
                (content as (RichTextScope, Composer, Int) -> Unit)(
                    p1 as RichTextScope,
                    p2 as Composer,
                    p3 as Int,
                )
                Unit
            }
            3 -> {
                // Same paragraph rendering as kind 2, but without a semantics modifier, with the
                // cache taken directly from second, and with a new DownloadLinkFilter built on
                // each recomposition.
                val node = first as MarkdownNode
                val mathCache = second as ChatSourceCache
                val content: @Composable RichTextScope.() -> Unit = {
                    val config = ChatLocals3.LocalChatConfig.current
                    Text(
                        ChatComposables2.buildRichText(
                            paragraph = node,
                            markdownConfig = DownloadLinkFilter(),
                            chatConfig = config,
                            mathCache = mathCache,
                        ),
                    )
                }
                (content as (RichTextScope, Composer, Int) -> Unit)(
                    p1 as RichTextScope,
                    p2 as Composer,
                    p3 as Int,
                )
                Unit
            }
            4 -> {
                val markdownText = first as String
                val artifactId = second as String
                // Width example: maxWidth 360dp minus 16dp on each side gives 328dp, which is
                // 656px at density 2.0. coerceAtLeast(1) keeps both sizes at least 1px when the
                // box is narrower than 32dp or has no height.
                val content: @Composable BoxWithConstraintsScope.() -> Unit = {
                    val density = LocalDensity.current
                    val horizontalPadding = 16.dp
                    val contentWidthPx = (with(density) { (maxWidth - horizontalPadding * 2).roundToPx() }).coerceAtLeast(1)
                    val viewportHeightPx = (with(density) { maxHeight.roundToPx() }).coerceAtLeast(1)
                    val plan: ChatMarkdownRenderPlan = remember(
                        artifactId,
                        markdownText,
                        contentWidthPx,
                        viewportHeightPx,
                        density.density,
                        density.fontScale,
                    ) {
                        // The plan is rebuilt only when the artifact id, the text, the measured size,
                        // the density or the font scale changes. The uiKey joins the hashes of the artifact id
                        // and the text.
                        ChatMarkdownRenderPlanner.buildPlan(
                            ChatMarkdownRenderPlanRequest(
                                uiKey = "artifact-preview:${artifactId.hashCode()}:${markdownText.hashCode()}",
                                latex = markdownText,
                                metrics = ChatMarkdownRenderPlanner.layoutMetrics(
                                    fontScale = density.fontScale,
                                    density = density.density,
                                    contentWidthPx = contentWidthPx,
                                    viewportHeightPx = viewportHeightPx,
                                ),
                                compact = false,
                                approximateFormulaRead = false,
                            ),
                            null,
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontalPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Units are drawn in plan order, each call receiving the whole plan beside
                        // its own unit; the dispatcher argument is remembered separately at each
                        // unit's position.
                        plan.units.forEach { unit ->
                            ChatMarkdownEntryContentKt.MarkdownRenderUnit(
                                plan = plan,
                                unit = unit,
                                color = themedColor("#202124", "#FFFFFF"),
                                0,
                                remember { ChatScreenLambdaDispatcher(16) },
                                null,
                            )
                        }
                    }
                }
                (content as (BoxWithConstraintsScope, Composer, Int) -> Unit)(
                    p1 as BoxWithConstraintsScope,
                    p2 as Composer,
                    p3 as Int,
                )
                Unit
            }
            else -> {
                // Reference strip that places the references in an end-aligned Row when they fit
                // and switches to a scrolling LazyRow with edge fades when they do not.
                val references = first as List<ChatReference>
                val onOpenReference = second as Function2<*, *, *>
                val content: @Composable BoxWithConstraintsScope.() -> Unit = {
                    val gap = 8.dp
                    val stripKey = remember { "image-reference-row-${UUID.randomUUID()}" }
                    var measuredPanelWidthDp = maxWidth.value
                    val contentWidthDp = if (references.isEmpty()) {
                        // With no references the content width is zero, which never exceeds the
                        // panel, so the Row branch is taken and draws nothing.
                        0.0f
                    } else {
                        // Each item is counted as 88dp plus one gap between neighbours: three
                        // references give 3 * 88 + 2 * 8 = 280dp, so a 240dp panel scrolls and a
                        // 300dp panel does not.
                        references.size * 88.0f + (references.size - 1) * gap.value
                    }
                    val shouldScroll = measuredPanelWidthDp > 0.0f && contentWidthDp > measuredPanelWidthDp

                    if (!shouldScroll) {
                        // Also taken when maxWidth is 0, because scrolling is chosen only for a
                        // positive measured width; every item is composed at once.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(gap, Alignment.End),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each item receives the full list as well, together with the same
                            // click handler.
                            references.forEach { reference ->
                                ChatComposables2.ChatImageReferenceItem(
                                    reference = reference,
                                    allReferences = references,
                                    onReferenceClick = onOpenReference,
                                )
                            }
                        }
                    } else {
                        // The UUID key is remembered, so it stays fixed at this composition
                        // position yet differs between strips; it reaches keyedScrollModifier
                        // before the fades are applied.
                        LazyRow(
                            modifier = ChatComposables2.withHorizontalScrollFades(
                                modifier = ChatComposables2.keyedScrollModifier(
                                    modifier = Modifier.fillMaxWidth(),
                                    key = stripKey,
                                ),
                                horizontalScrollFades = true,
                            ),
                            horizontalArrangement = Arrangement.spacedBy(gap, Alignment.End),
                            verticalAlignment = Alignment.CenterVertically,
                            content = remember(references, onOpenReference) {
                                // The item content object is rebuilt only when the reference list
                                // or the click handler changes.
                                FailureCallback(20, references, onOpenReference)
                            } as LazyListScope.() -> Unit,
                        )
                    }
                }
                (content as (BoxWithConstraintsScope, Composer, Int) -> Unit)(
                    p1 as BoxWithConstraintsScope,
                    p2 as Composer,
                    p3 as Int,
                )
                Unit
            }
        }
    }
}
