package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.ChatMessageRenderDescriptor
import chat.render.MarkdownLayoutKey
import com.bravador.ai.chat.ChatIFindFinancialDisclaimer
import com.bravador.ai.chat.ChatIFindToolContent
import com.bravador.ai.chat.ChatIFindToolMessages
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.LocalFontScale
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.collectExpandableBlockIds
import com.bravador.ai.chat.rendering.data.FinancialDisclaimerCheck
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import kotlin.math.roundToInt

/**
 * A reply's body drawn through its render descriptor (F1): the descriptor's blocks, as the list lays them out, give
 * the body segments, and its markdown source cache tells which of them are markdown (a plain status line, a notice,
 * a segment with search results or with its own source list stays as written). A markdown segment is planned into
 * layout units ([rememberReplyPlan]: the splitter, the tree's Markdown nodes, the layout planner) and each unit is
 * drawn by [ChatMarkdownBlocks], at the reply's 17 sp on 28 sp lines times the chat font scale ([LocalFontScale]); links go to [onOpenLink]. The plan is made
 * again whenever the segment's text changes, so a streamed reply shows what has arrived. The reply's thought steps
 * show only their iFinD tool results (ChatIFindToolContent, above the body), and an iFinD turn ends with its
 * disclaimer; browser-run and artifact blocks have no row here yet; a reply without body segments shows its text.
 */
@Composable
internal fun ChatReplyMarkdownContent(message: ChatMessage, onOpenLink: (String) -> Unit, modifier: Modifier = Modifier) {
    val descriptor = rememberReplyDescriptor(message)
    val layoutKey = rememberReplyLayoutKey()
    val color = LocalContentColor.current
    val segments = descriptor.expandedBlocks(emptyMap()).filterIsInstance<SegmentKey>().map { it.segment }
    Column(modifier = modifier) {
        // The reply's iFinD tool steps draw their results (finance tables) above its body.
        descriptor.blocks.filterIsInstance<ThoughtProcess>().flatMap { it.block.steps }
            .flatMap { it.toolGroup?.messages.orEmpty() }
            .mapNotNull(ChatIFindToolMessages::buildIFindToolDisplay)
            .forEach { ChatIFindToolContent(it) }
        if (segments.isEmpty()) Text(message.content)
        segments.forEach { segment ->
            val source = descriptor.resolveSegment(segment, "${descriptor.messageKey}:segment:${segment.id}", message.generating)
            if (source == null) {
                Text(segment.text)
            } else {
                val plan = rememberReplyPlan(source.ownerKey, source.text, source.isStreaming, layoutKey)
                plan.units.forEachIndexed { index, unit ->
                    ChatMarkdownBlocks(
                        plan = plan,
                        unit = unit,
                        unitIndex = index,
                        continuesPrevious = (unit as? chat.render.AstChunk)?.isParagraphContinuation == true ||
                            (unit as? chat.render.TableChunk)?.isFirstTableChunk == false,
                        closeSpacing = 12.dp,
                        color = color,
                        scaleFactor = LocalFontScale.current,
                        fontSizeSp = 17,
                        lineHeightSp = 28,
                        fontWeightValue = 400,
                        onOpenWebUrl = onOpenLink,
                        onLongClick = null,
                    )
                }
            }
        }
        // An iFinD turn ends with the financial disclaimer.
        if (FinancialDisclaimerCheck(message, null)) ChatIFindFinancialDisclaimer(Modifier.padding(top = 8.dp))
    }
}

/**
 * The render plan of one markdown text of a reply ([ChatMarkdownRenderPlanner.planMarkdownRender]), made again when
 * the text changes: a streamed text from its last plan, so only the blocks after its stable prefix are parsed again.
 */
@Composable
internal fun rememberReplyPlan(ownerKey: String, text: String, streaming: Boolean, layoutKey: MarkdownLayoutKey): ChatMarkdownRenderPlan {
    val previous = remember(ownerKey) { arrayOfNulls<ChatMarkdownRenderPlan>(1) }
    return remember(ownerKey, text, streaming, layoutKey) {
        val request = ChatMarkdownRenderPlanRequest(ownerKey, text, layoutKey, streaming, false)
        ChatMarkdownRenderPlanner.planMarkdownRender(request, previous[0]).also { previous[0] = it }
    }
}

/** A single reply's render descriptor, rebuilt when the message changes. */
@Composable
internal fun rememberReplyDescriptor(message: ChatMessage): ChatMessageRenderDescriptor = remember(message) {
    val blocks = buildMessageItems(message, false)
    ChatMessageRenderDescriptor(
        message = message,
        messageKey = message.stableListKey?.takeIf { it.isNotBlank() } ?: message.id,
        blocks = blocks,
        expandableBlockIds = collectExpandableBlockIds(blocks),
        isMultiModelReply = false,
        multiModelGroups = emptyList(),
    )
}

/** The layout key a reply's markdown is planned for: a 320 dp column on this screen, font scale and density. */
@Composable
internal fun rememberReplyLayoutKey(): MarkdownLayoutKey {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    return remember(density, configuration) {
        with(density) {
            MarkdownLayoutKey(
                320.dp.roundToPx(),
                configuration.screenHeightDp.dp.roundToPx().coerceAtLeast(0),
                (fontScale * 100).roundToInt().coerceAtLeast(1),
                (this.density * 100).roundToInt().coerceAtLeast(1),
            )
        }
    }
}
