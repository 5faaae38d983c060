package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chat.render.AstChunk
import chat.render.BrowserConfirmation
import chat.render.BrowserExecutionGroup
import chat.render.BrowserExecutionMarkdownUnit
import chat.render.BrowserExecutionStep
import chat.render.BrowserFinal
import chat.render.BrowserHeader
import chat.render.BrowserIntro
import chat.render.BrowserLoadingEntry
import chat.render.BrowserRecommendations
import chat.render.BrowserSegment
import chat.render.MarkdownLayoutKey
import chat.render.TableChunk
import com.bravador.ai.chat.ChatBrowserUseExecutionStepItem
import com.bravador.ai.chat.ChatIFindToolContent
import com.bravador.ai.themedColor
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCard
import kotlin.math.roundToInt

/**
 * What the browser rows need from the list that shows them (written from their callers): links open through
 * [onOpenWebUrl]; a run's step panel is open when [expansionOverrides] says so for its block id, else while the run
 * executes, and [onExpandedChange] records the user's choice. The desktop hand-off's two actions, where the list
 * offers them, take the run's block id.
 */
class BrowserEntryContext(
    val onOpenWebUrl: (String) -> Unit,
    val expansionOverrides: Map<String, Boolean>,
    val onExpandedChange: (String, Boolean) -> Unit,
    val onConfirmAgentHandoff: ((String) -> Unit)? = null,
    val onContinueAgentHandoffInChat: ((String) -> Unit)? = null,
)

private val mutedColor @Composable get() = themedColor("#5F6673", "#CFCFCF")

/** Markdown text of a browser row (or a reasoning step): planned and drawn as a reply's body is, at 15 sp. */
@Composable
internal fun ReplyRowMarkdown(ownerKey: String, text: String, streaming: Boolean, color: Color, onOpenWebUrl: (String) -> Unit) {
    val layoutKey = rememberReplyLayoutKey()
    val plan = rememberReplyPlan(ownerKey, text, streaming, layoutKey)
    Column {
        plan.units.forEachIndexed { index, unit ->
            ChatMarkdownBlocks(
                plan = plan, unit = unit, unitIndex = index,
                continuesPrevious = (unit as? AstChunk)?.isParagraphContinuation == true || (unit as? TableChunk)?.isFirstTableChunk == false,
                closeSpacing = 8.dp, color = color, scaleFactor = 1f, fontSizeSp = 15, lineHeightSp = 22, fontWeightValue = 400,
                onOpenWebUrl = onOpenWebUrl, onLongClick = null,
            )
        }
    }
}

/** A timeline row: a node (blue while [active], red when [failed]) beside the row's content. */
@Composable
internal fun ReplyTimelineRow(active: Boolean, failed: Boolean, topSpacingDp: Int, content: @Composable () -> Unit) {
    BrowserEntryTopSpacing(topSpacingDp)
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        val node = when {
            failed -> Color(0xFFD93025)
            active -> Color(0xFF3370FF)
            else -> themedColor("#C4C8D0", "#5F6673")
        }
        Box(Modifier.padding(top = 8.dp).size(6.dp).background(node, CircleShape))
        Column { content() }
    }
}

/** One execution step: its title, its detail (text or status) and, for an iFinD call, its table card. */
@Composable
private fun BrowserStepItem(item: ChatBrowserUseExecutionStepItem) {
    val lines = listOfNotNull(item.title, item.text, item.status).flatMap { it.lines() }.map(String::trim).filter(String::isNotEmpty).distinct()
    lines.firstOrNull()?.let { Text(it, fontSize = 15.sp, lineHeight = 22.sp) }
    lines.drop(1).forEach { Text(it, color = mutedColor, fontSize = 13.sp, lineHeight = 18.sp) }
    item.ifindPresentation?.let { ChatIFindToolContent(it) }
}

internal class BrowserHeaderContentEmitter(val entry: BrowserHeader, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        BrowserEntryTopSpacing(entry.topSpacingDp)
        val block = entry.block
        val toggle = context?.let { c -> Modifier.clickable { c.onExpandedChange(block.chatId, !entry.expanded) } } ?: Modifier
        Row(toggle.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("执行步骤（${block.executionSteps.size}）", color = mutedColor, fontSize = 15.sp)
            Text(if (entry.expanded) "  ▾" else "  ▸", color = mutedColor, fontSize = 15.sp)
        }
    }
}

internal class BrowserIntroContentEmitter(val entry: BrowserIntro, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        BrowserEntryTopSpacing(entry.topSpacingDp)
        ReplyRowMarkdown("${entry.key}:intro", entry.subMessage.content, entry.block.isGenerating, themedColor("#121212", "#FFFFFF"), context?.onOpenWebUrl ?: {})
    }
}

internal class BrowserConfirmationContentEmitter(val entry: BrowserConfirmation, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        BrowserEntryTopSpacing(entry.topSpacingDp)
        Text("是否启动任务模式来继续？", fontSize = 17.sp)
        Row {
            context?.onContinueAgentHandoffInChat?.let { TextButton(onClick = { it(entry.block.id) }) { Text("取消") } }
            context?.onConfirmAgentHandoff?.let { TextButton(onClick = { it(entry.block.id) }) { Text("以任务模式执行") } }
        }
    }
}

internal class BrowserExecutionGroupContentEmitter(val entry: BrowserExecutionGroup, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        val items = entry.displayEntry.items
        ReplyTimelineRow(items.any { it.isInProgress }, items.any { it.isFailed }, entry.topSpacingDp) {
            items.forEach { BrowserStepItem(it) }
        }
    }
}

internal class BrowserExecutionMarkdownContentEmitter(val entry: BrowserExecutionMarkdownUnit, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        ReplyTimelineRow(entry.item.isInProgress, entry.item.isFailed, entry.topSpacingDp) {
            val unitIndex = entry.plan.units.indexOf(entry.unit).coerceAtLeast(0)
            ChatMarkdownBlocks(
                plan = entry.plan, unit = entry.unit, unitIndex = unitIndex,
                continuesPrevious = (entry.unit as? AstChunk)?.isParagraphContinuation == true,
                closeSpacing = 8.dp, color = mutedColor, scaleFactor = 1f, fontSizeSp = 15, lineHeightSp = 22, fontWeightValue = 400,
                onOpenWebUrl = context?.onOpenWebUrl ?: {}, onLongClick = null,
            )
        }
    }
}

internal class BrowserExecutionStepContentEmitter(val entry: BrowserExecutionStep, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        ReplyTimelineRow(entry.item.isInProgress, entry.item.isFailed, entry.topSpacingDp) { BrowserStepItem(entry.item) }
    }
}

internal class BrowserRecommendationsContentEmitter(val entry: BrowserRecommendations, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        entry.recommendations.forEach { ShoppingRecommendationCard(it, context?.onOpenWebUrl ?: {}) }
    }
}

internal class BrowserFinalContentEmitter(val entry: BrowserFinal, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        BrowserEntryTopSpacing(entry.topSpacingDp)
        ReplyRowMarkdown("${entry.key}:final", entry.subMessage.content, entry.block.isGenerating, themedColor("#121212", "#FFFFFF"), context?.onOpenWebUrl ?: {})
    }
}

/** While a run's steps are still to come (or to be fetched), its panel says so. */
internal class TimedBrowserLoadingContentEmitter(val entry: BrowserLoadingEntry) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        ReplyTimelineRow(active = entry.isAnimated, failed = false, topSpacingDp = 12) {
            Text("正在加载执行步骤", color = mutedColor, fontSize = 15.sp, lineHeight = 22.sp)
        }
    }
}

internal class TimedBrowserSegmentContentEmitter(val entry: BrowserSegment, val context: BrowserEntryContext?) : BrowserEntryContentEmitter {
    @Composable
    override fun Emit() {
        val segment = entry.segment
        if (segment.rendersMarkdown) {
            BrowserEntryTopSpacing(entry.topSpacingDp)
            ReplyRowMarkdown(entry.key, segment.text, entry.block.isGenerating, themedColor("#121212", "#FFFFFF"), context?.onOpenWebUrl ?: {})
        } else {
            BrowserEntryTopSpacing(entry.topSpacingDp)
            Text(segment.text, color = mutedColor, fontSize = 15.sp)
        }
    }
}
