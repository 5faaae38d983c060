/*
 * Renders the thought entries of a chat message (a header, a Markdown unit inside a timeline, and
 * a step's tool group), each passed through MessageContentRenderer.render with the entry's
 * descriptor and the list callbacks. A Markdown unit's place among steps and units sets its
 * timeline ends and padding, and it joins a shared Markdown selection when one is provided. The
 * isVisible extension tells whether a step is a plain collapsible text step.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chat.render.ThoughtHeader
import chat.render.ThoughtMarkdownUnit
import chat.render.ThoughtStep
import com.bravador.ai.chat.LocalMarkdownSelection
import com.bravador.ai.chat.ChatSharedMarkdownFragment
import com.bravador.ai.chat.ThoughtTimelineItem

@Composable
internal fun ChatThoughtHeaderEntryContent(entry: ThoughtHeader, listener: ChatMessageListEntryCallbacks) {
    MessageContentRenderer.render(entry, entry.descriptor, listener) { HeaderView(entry, listener) }
}

@Composable
internal fun ChatThoughtMarkdownEntryContent(entry: ThoughtMarkdownUnit, listener: ChatMessageListEntryCallbacks) {
    MessageContentRenderer.render(entry, entry.descriptor, listener) {
        // A unit opens the timeline only as the first unit of the first step, and closes it only
        // as the last unit of the last step.
        val firstVisibleUnit = entry.isFirstStep && entry.isFirstUnit
        val lastVisibleUnit = entry.isLastStep && entry.isLastUnit
        ThoughtTimelineItem(
            isFirstInSequence = firstVisibleUnit,
            isLastInSequence = lastVisibleUnit,
            showsAnimation = entry.showsNode,
            isAnimating = entry.isAnimated,
            block = entry.step.block,
            modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = if (firstVisibleUnit) 12.dp else 0.dp, end = 0.dp, bottom = 0.dp),
            expandedBottomPadding = if (entry.isLastUnit && !entry.isLastStep) 12 else 0,
        ) {
            val selection = LocalMarkdownSelection.current
            val markdownContent: @Composable () -> Unit = { MarkdownBlock(entry, listener, selection) }
            // Without a shared selection the block is shown on its own.
            if (selection == null) {
                markdownContent()
            } else {
                ChatSharedMarkdownFragment(selection, entry, markdownContent)
            }
        }
    }
}

@Composable
internal fun ChatThoughtStepEntryContent(entry: ThoughtStep, listener: ChatMessageListEntryCallbacks) {
    MessageContentRenderer.render(entry, entry.descriptor, listener) {
        // A step without a tool group renders no content inside the renderer.
        entry.step.toolGroup?.let { toolGroup -> ToolGroupView(entry, toolGroup, listener) }
    }
}

internal val ThoughtStep.isVisible: Boolean
    get() {
        val descriptor = descriptor
        // True only for a non-placeholder step of an undeleted, single-model message with no tool
        // group and text the descriptor deems collapsible; null text gives false.
        return !block.isPlaceholder &&
            !descriptor.message.isDeleted &&
            !descriptor.isMultiModelReply &&
            step.toolGroup == null &&
            step.text?.let(descriptor::isTextCollapsible) == true
    }
