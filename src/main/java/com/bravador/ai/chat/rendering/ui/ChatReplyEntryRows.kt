package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chat.render.BrowserExecutionStep
import chat.render.BrowserFinal
import chat.render.BrowserHeader
import chat.render.BrowserIntro
import chat.render.BrowserLoadingEntry
import chat.render.BrowserRecommendations
import chat.render.ChatMessageRenderDescriptor
import chat.render.ThoughtHeader
import chat.render.ThoughtStep
import com.bravador.ai.chat.BrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseExecutionStepKind
import com.bravador.ai.chat.ChatAgentArtifactContent
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatShowWidgetContent
import com.bravador.ai.chat.share.ChatHtmlPagePublishResult
import com.bravador.ai.chat.ChatThoughtProcessBlock
import com.bravador.ai.chat.ChatThoughtProcessStepKind
import com.bravador.ai.chat.ShowWidget
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.ToolBlock
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.collectExpandableBlockIds
import com.bravador.ai.chat.getToolDisplayName
import com.bravador.ai.shopping.ShoppingRecommendationParser
import com.bravador.ai.themedColor

/**
 * A reply in the chat screen (F1, C20): the rows its blocks give, as the list lays them out (ChatTimelineLayout's
 * order): a thought block is a header ("正在思考" while it thinks, else "已思考") that opens its steps (reasoning as
 * markdown, a tool call as its label and tools), a browser-task run is its intro, the step panel's header and, while
 * open, its execution steps (or "正在加载执行步骤"), shopping picks and the run's answer. The body is
 * [ChatReplyMarkdownContent]; a browser-task reply's body is its intro and answer rows; the documents it carries
 * follow as artifact cards ([ChatAgentArtifactContent], a tap hands the reference to [onDownloadArtifact]), after the pages it
 * generated ([ChatShowWidgetContent], its 发布 through [onPublishHtmlPage]). A panel is open by the
 * user's choice, else by its block's default (a run: while it executes).
 */
@Composable
internal fun ChatReplyContent(
    message: ChatMessage,
    onOpenLink: (String) -> Unit,
    onDownloadArtifact: (ChatReference) -> Unit,
    modifier: Modifier = Modifier,
    onPublishHtmlPage: (suspend (String, String) -> ChatHtmlPagePublishResult)? = null,
) {
    val descriptor = rememberReplyDescriptor(message)
    val overrides = remember(message.id) { mutableStateMapOf<String, Boolean>() }
    val context = remember(overrides, onOpenLink) { BrowserEntryContext(onOpenLink, overrides, { id, open -> overrides[id] = open }) }
    val browserRun = descriptor.blocks.filterIsInstance<BrowserUseBlock>().firstOrNull()?.block
    Column(modifier) {
        descriptor.blocks.forEach { block ->
            when (block) {
                is ThoughtProcess -> key(block.key) { ChatReplyThoughtRows(descriptor, block.block, context) }
                is BrowserUseBlock -> key(block.key) { ChatReplyBrowserRows(descriptor, block.block, context) }
                else -> Unit
            }
        }
        // A browser-task reply's text is its intro and answer rows; without either it keeps the plain body.
        if (browserRun == null || browserRun.firstMessage == null && browserRun.lastMessage == null) {
            ChatReplyMarkdownContent(message, onOpenLink)
        }
        // The pages the reply generated (show_widget calls), each as its card (F6).
        descriptor.blocks.filterIsInstance<ShowWidget>().forEach { block ->
            key(block.key) { ChatShowWidgetContent(block.block, onPublishHtmlPage) }
        }
        // The documents the reply carries, under its text: one card each, a tap downloads it (C16).
        descriptor.blocks.filterIsInstance<ToolBlock>().forEach { block ->
            key(block.key) { ChatAgentArtifactContent(block.block, onDownloadArtifact) }
        }
    }
}

@Composable
private fun ChatReplyThoughtRows(descriptor: ChatMessageRenderDescriptor, block: ChatThoughtProcessBlock, context: BrowserEntryContext) {
    val expanded = context.expansionOverrides[block.expansionStateId] ?: block.defaultExpanded
    val header = ThoughtHeader(descriptor, block, expanded, waitsForContent = block.isThinking, topSpacingDp = 0)
    key(header.key) {
        Row(
            Modifier.clickable { context.onExpandedChange(block.expansionStateId, !expanded) }.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val color = themedColor("#5F6673", "#CFCFCF")
            Text(if (block.isThinking) "正在思考" else "已思考", color = color, fontSize = 15.sp)
            Text(if (expanded) "  ▾" else "  ▸", color = color, fontSize = 15.sp)
        }
    }
    if (!expanded) return
    block.steps.forEachIndexed { index, step ->
        val entry = ThoughtStep(descriptor, block, step, index == 0, index == block.steps.lastIndex, showsNode = true, isAnimated = block.isThinking)
        key(entry.key) {
            val tools = step.toolGroup
            ReplyTimelineRow(active = tools?.isInProgress ?: (block.isThinking && entry.isLast), failed = false, topSpacingDp = if (entry.isFirst) 8 else 4) {
                val muted = themedColor("#5F6673", "#CFCFCF")
                val text = step.text?.takeIf { it.isNotBlank() }
                when {
                    tools != null -> {
                        Text(tools.label, fontSize = 15.sp)
                        tools.messages.mapNotNull(::getToolDisplayName).distinct().forEach { Text(it, color = muted, fontSize = 13.sp) }
                    }
                    text == null -> Unit
                    step.kind == ChatThoughtProcessStepKind.Reasoning && !descriptor.isTextCollapsible(text) ->
                        ReplyRowMarkdown(entry.key, text, block.isThinking, muted, context.onOpenWebUrl)
                    else -> Text(text, color = muted, fontSize = 15.sp)
                }
            }
        }
    }
}

@Composable
private fun ChatReplyBrowserRows(descriptor: ChatMessageRenderDescriptor, block: ChatBrowserUseBlock, context: BrowserEntryContext) {
    val intro = block.firstMessage
    val final = block.lastMessage
    if (intro != null) RenderBrowserIntro(BrowserIntro(descriptor, block, intro, 0), context)
    if (!block.showsDesktopBrowserPrompt) {
        val expanded = context.expansionOverrides[block.chatId] ?: block.isGenerating
        RenderBrowserHeader(BrowserHeader(descriptor, block, expanded, topSpacingDp = if (intro != null) 12 else 0), context)
        if (expanded) {
            val steps = block.executionSteps
            if (steps.isEmpty() && (block.isGenerating || block.canLoadRemoteSteps)) {
                RenderBrowserLoading(BrowserLoadingEntry(descriptor, block, block.isGenerating), context)
            }
            steps.forEachIndexed { index, step ->
                val kind = if (step.kind == ChatBrowserUseExecutionStepKind.Markdown) ChatThoughtProcessStepKind.Reasoning else ChatThoughtProcessStepKind.Tool
                RenderBrowserExecutionStep(
                    BrowserExecutionStep(descriptor, block, step, kind, step.showsTimelineNode, step.isInProgress, index > 0, index < steps.lastIndex, if (index == 0) 12 else 0),
                    context,
                )
            }
        }
    }
    val recommendations = ShoppingRecommendationParser.recommendationsForTurn(listOfNotNull(intro, final) + block.middleMessages, descriptor.message.subMessages)
    if (recommendations.isNotEmpty()) RenderBrowserRecommendations(BrowserRecommendations(descriptor, block, recommendations), context)
    if (final != null) RenderBrowserFinal(BrowserFinal(descriptor, block, final, 12), context)
}
