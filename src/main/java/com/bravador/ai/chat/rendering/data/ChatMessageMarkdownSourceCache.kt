package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.BrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseExecutionStepKind
import com.bravador.ai.chat.ChatMessageBlockContent
import com.bravador.ai.chat.ChatMessageBodySegment
import com.bravador.ai.chat.ChatReplySourceMarkdownPolicy
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ImageGenerationPart
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.ShowWidget
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.ToolBlock
import com.bravador.ai.chat.subMessageBodies
import java.util.IdentityHashMap
import chat.render.ChatMarkdownSourceDescriptor

/**
 * Derives the markdown source descriptors of one message, grouped by section. A body segment contributes a
 * source only when it renders markdown, its text is not blank, it has no search results and
 * [ChatReplySourceMarkdownPolicy.shouldRequestMarkdown] returns false for its text. Thought steps and markdown
 * browser-use steps contribute their non-blank text. [ToolBlock], [ImageGenerationPart] and [ShowWidget]
 * blocks contribute no source, only a section of their own that is always shown. Each section names the
 * blocks it shows (a browser run's block stands in its expandable steps section), which the descriptor's
 * expandedBlocks collects.
 */
class ChatMessageMarkdownSourceCache(
    messageKey: String,
    blocks: List<ChatMessageBlockContent>,
    isStreaming: Boolean,
) {
    /**
     * Must be declared before sections, because property initializers run in order and sections uses
     * both maps while it is being built. Results are fixed for the life of this object.
     */
    internal val visibleByBlock = IdentityHashMap<ChatMessageBodySegment, Boolean>()
    /**
     * subMessageBodies runs once per sub-message instance, so a first and last message that are
     * the same instance share one list.
     */
    internal val sourceLists = IdentityHashMap<ChatSubMessage, List<ChatMessageBodySegment>>()
    val sections: List<Group> = buildList {
        // A segment is kept only when this returns false.
        val isVisible: (String) -> Boolean = ChatReplySourceMarkdownPolicy::shouldRequestMarkdown

        blocks.forEach { block ->
            when (block) {
                is SegmentKey -> add(
                    Group(
                        collectBlocks(
                            isVisible,
                            listOf(block.segment),
                            "$messageKey:segment",
                            isStreaming,
                        ),
                        blocks = listOf(block),
                    )
                )
                is ThoughtProcess -> {
                    val thought = block.block
                    val sources = ArrayList<ChatMarkdownSourceDescriptor>()
                    // Step streaming follows thought.isThinking, not the message's isStreaming.
                    thought.steps.forEach { step ->
                        step.text?.takeIf(String::isNotBlank)?.let { stepText ->
                            sources += ChatMarkdownSourceDescriptor(
                                ownerKey = "$messageKey:thought:${thought.id}:step:${step.id}",
                                text = stepText,
                                isStreaming = thought.isThinking,
                            )
                        }
                    }
                    // The group is added even when no step has text, so each thought keeps its
                    // expansion state.
                    add(
                        Group(
                            sources,
                            expansionId = thought.expansionStateId,
                            defaultExpanded = thought.defaultExpanded,
                            blocks = listOf(block),
                        )
                    )
                }
                is BrowserUseBlock -> {
                    val browser = block.block
                    val isBrowserUseStreaming = browser.isGenerating
                    val chatId = browser.chatId
                    // A null sub-message adds no group.
                    fun addSection(candidate: ChatSubMessage?, section: String) {
                        val subMessage = candidate ?: return
                        val segments = sourceLists.getOrPut(subMessage) {
                            subMessageBodies(subMessage)
                        }
                        add(
                            Group(
                                collectBlocks(
                                    isVisible,
                                    segments,
                                    "$messageKey:browser:$chatId:$section",
                                    isBrowserUseStreaming,
                                )
                            )
                        )
                    }
                    // Groups are ordered intro, then markdown steps, then final. The steps group
                    // is expanded by default only while the browser run is generating.
                    addSection(browser.firstMessage, "intro")
                    // Markdown execution steps form one expandable group keyed by the chat id.
                    add(
                        Group(
                            browser.executionSteps
                                .filter { it.kind == ChatBrowserUseExecutionStepKind.Markdown }
                                .mapNotNullTo(ArrayList()) { step ->
                                    step.text?.takeIf(String::isNotBlank)?.let { text ->
                                        ChatMarkdownSourceDescriptor(
                                            ownerKey = "$messageKey:browser:$chatId:step:${step.itemId}",
                                            text = text,
                                            isStreaming = isBrowserUseStreaming,
                                        )
                                    }
                                },
                            expansionId = chatId,
                            defaultExpanded = isBrowserUseStreaming,
                            blocks = listOf(block),
                        )
                    )
                    addSection(browser.lastMessage, "final")
                }
                is ToolBlock,
                is ImageGenerationPart,
                is ShowWidget,
                    -> add(Group(ArrayList(), blocks = listOf(block)))
            }
        }
    }
    /** The descriptor's memo: the expansion states its [visibleBlocks] were built for. */
    var expansionStates: List<Boolean>? = null
    var visibleBlocks: List<ChatMessageBlockContent> = emptyList()

    /**
     * Collects a descriptor for every block of [blocks] that renders markdown, has non-blank text, has no
     * search results and for whose text [isVisible] returns false. `id` is `"$namespacePrefix:${block.id}"`.
     * [isStreaming] is stamped onto every descriptor. Each block's result is memoised in [visibleByBlock].
     */
    private fun collectBlocks(
        isVisible: (String) -> Boolean,
        blocks: List<ChatMessageBodySegment>,
        namespacePrefix: String,
        isStreaming: Boolean,
    ): ArrayList<ChatMarkdownSourceDescriptor> {
        val sources = ArrayList<ChatMarkdownSourceDescriptor>()
        blocks.forEach { block ->
            val visible = visibleByBlock.getOrPut(block) {
                // The && chain short-circuits, so isVisible runs only for non-blank markdown
                // segments without search results.
                block.rendersMarkdown &&
                    block.text.isNotBlank() &&
                    block.searchResults.isEmpty() &&
                    !isVisible(block.text)
            }
            if (visible) {
                // For example, the prefix "m1:browser:c1:intro" with block id "b2" gives the id
                // "m1:browser:c1:intro:b2".
                sources += ChatMarkdownSourceDescriptor(
                    ownerKey = "$namespacePrefix:${block.id}",
                    text = block.text,
                    isStreaming = isStreaming,
                )
            }
        }
        return sources
    }
}
