package com.bravador.ai.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.rendering.ui.ReplyRowMarkdown
import com.bravador.ai.themedColor

// Written from its caller (the share selection's reply rows, ChatShareSelectionContentKt.ShareMessageRow).

/**
 * One block of a reply drawn on its own, as the chat screen's reply rows draw it: a body segment as markdown (a
 * status line or notice as plain text), a thought block as its header ("正在思考"/"已思考") with its steps while it
 * is open by default, a browser run as its intro, its step count and its answer. Links go to [onOpenWebUrl];
 * [topSpacingDp] goes above the block. The block reports its height in px under its key ([onMeasured]) and keeps the
 * last one reported ([measuredHeights]) as its minimum while it lays out again. The other parameters are the
 * list's per-block interactions, which the one caller (a read-only listing) passes as no-ops; the kinds drawn here
 * offer none of them. Other kinds (images, widgets, documents) are not listed by that caller and draw nothing.
 */
@Composable
fun ChatMessageBlockContent(
    block: ChatMessageBlockContent,
    topSpacingDp: Int,
    onOpenWebUrl: (String) -> Unit,
    onAction2: (Any?, Any?) -> Unit,
    onAction3: (Any?, Any?) -> Unit,
    onAction4: (Any?, Any?) -> Unit,
    onAction1: (Any?) -> Unit,
    onEvent1: () -> Unit,
    onEvent2: () -> Unit,
    onAction5: (Any?, Any?) -> Unit,
    onEvent3: () -> Unit,
    slot: Any?,
    onEvent4: () -> Unit,
    measuredHeights: Map<String, Any>,
    onMeasured: (String, Int) -> Unit,
) {
    val minHeight = with(LocalDensity.current) { ((measuredHeights[block.key] as? Int) ?: 0).toDp() }
    val text = themedColor("#121212", "#FFFFFF")
    val muted = themedColor("#5F6673", "#CFCFCF")
    Spacer(Modifier.height(topSpacingDp.dp))
    Column(Modifier.heightIn(min = minHeight).onSizeChanged { onMeasured(block.key, it.height) }) {
        when (block) {
            is SegmentKey -> {
                val segment = block.segment
                if (segment.rendersMarkdown) {
                    ReplyRowMarkdown(block.key, segment.text, segment.showsThinkingIndicator, text, onOpenWebUrl)
                } else {
                    Text(segment.text, color = muted, fontSize = 15.sp)
                }
            }
            is ThoughtProcess -> {
                val thought = block.block
                Text(if (thought.isThinking) "正在思考" else "已思考", color = muted, fontSize = 15.sp)
                if (thought.defaultExpanded) {
                    thought.steps.forEach { step ->
                        val line = step.toolGroup?.label ?: step.text
                        if (!line.isNullOrBlank()) Text(line, color = muted, fontSize = 15.sp)
                    }
                }
            }
            is BrowserUseBlock -> {
                val run = block.block
                run.firstMessage?.let { ReplyRowMarkdown("${block.key}:intro", it.content, run.isGenerating, text, onOpenWebUrl) }
                if (!run.showsDesktopBrowserPrompt) Text("执行步骤（${run.executionSteps.size}）", color = muted, fontSize = 15.sp)
                run.lastMessage?.let { ReplyRowMarkdown("${block.key}:final", it.content, run.isGenerating, text, onOpenWebUrl) }
            }
            else -> Unit
        }
    }
}
