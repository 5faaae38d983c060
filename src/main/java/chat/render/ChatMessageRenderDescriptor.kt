/*
 * Computes render facts for one chat message. The text state and reasoning flag are worked out
 * when the object is built, while the collapsibility cache and the markdown source cache are
 * created on first use and then kept on the instance. resolveSegment reads the markdown source
 * cache, and expandedBlocks both reads it and writes its visible-block result back into it.
 * Equality and copy() go by constructor parameters only, so a copy recomputes the text state, runs
 * the empty-reply check again and starts with fresh caches.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBlockContent
import com.bravador.ai.chat.ChatMessageBodySegment
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageViewResolver
import com.bravador.ai.chat.ChatMessageText
import com.bravador.ai.chat.buildBodyBlocks
import com.bravador.ai.chat.buildLabel
import com.bravador.ai.chat.extractText
import com.bravador.ai.chat.getPreviewText
import com.bravador.ai.chat.hasPrimaryContent
import com.bravador.ai.chat.rendering.data.ChatMessageEntryFactsCache
import com.bravador.ai.chat.rendering.data.ChatMessageMarkdownSourceCache
import logging.ChatLog

/**
 * Snapshot of renderable message data.
 *
 * The descriptor exposes block selection and segment visibility, but does not
 * split markdown into rendered units.
 */
public data class ChatMessageRenderDescriptor(
    val message: ChatMessage,
    val messageKey: String,
    val blocks: List<ChatMessageBlockContent>,
    val expandableBlockIds: Set<String>,
    val isMultiModelReply: Boolean,
    val multiModelGroups: List<ChatMultiModelReplyGroupDescriptor>,
) {
    /**
     * While the message is generating, the text is empty with no content, whatever the role. Once
     * it is done, a user message gets its preview text, which counts as content only if it is not
     * blank, and an assistant message gets text extracted from its body blocks.
     */
    val textState: ChatMessageText =
        if (message.generating) {
            ChatMessageText("", false)
        } else {
            when (message.role) {
                ChatMessageRole.User -> {
                    val previewText = getPreviewText(message)
                    ChatMessageText(
                        text = previewText,
                        hasContent = previewText.isNotBlank(),
                    )
                }

                ChatMessageRole.Assistant -> {
                    val bodyBlocks = buildBodyBlocks(message)
                    ChatMessageText(
                        text = extractText(message = message, body = bodyBlocks),
                        hasContent = hasPrimaryContent(bodyBlocks),
                    )
                }
            }
        }
    /**
     * The label is built with no model list, so this depends on the message alone.
     */
    val hasReasoning: Boolean =
        buildLabel(message = message, availableModels = emptyList()) != null

    /**
     * This block reads textState, so it must stay below that property; initializers and init
     * blocks run in source order.
     */
    init {
        // A finished single-model assistant reply without any content (one not suppressed from view) is logged.
        if (message.role == ChatMessageRole.Assistant &&
            !isMultiModelReply &&
            !message.generating &&
            !textState.hasContent &&
            !ChatMessageViewResolver.resolve(message).isSuppressed
        ) {
            ChatLog.info("empty_reply") { "message=${ChatLog.idSuffix(message.id)}" }
        }
    }

    private val booleanCache by lazy {
        ChatMessageEntryFactsCache(message = message)
    }
    /**
     * The streaming flag is read from message.generating once, when this cache is first accessed.
     */
    internal val renderData by lazy {
        ChatMessageMarkdownSourceCache(
            messageKey = messageKey,
            blocks = blocks,
            isStreaming = message.generating,
        )
    }

    /**
     * Returns a source only when the cache marks this segment visible; a segment missing from the
     * map counts as hidden. The streaming flag is used as the caller passes it, not taken from the
     * message.
     */
    fun resolveSegment(
        segment: ChatMessageBodySegment,
        ownerKey: String,
        isMarkdownStreaming: Boolean,
    ): ChatMarkdownSourceDescriptor? =
        if (renderData.visibleByBlock[segment] == true) {
            ChatMarkdownSourceDescriptor(
                ownerKey = ownerKey,
                text = segment.text,
                isStreaming = isMarkdownStreaming,
            )
        } else {
            null
        }

    /**
     * Memoizes per text: the first call for a text runs the check and stores the result, and later
     * calls for the same text return the stored value.
     */
    fun isTextCollapsible(text: String): Boolean {
        val cache = booleanCache
        val results = cache.collapsibleResults
        results[text]?.let { return it }
        val collapsible = cache.collapsibleCheck(text)
        results[text] = collapsible
        return collapsible
    }

    /**
     * User messages yield nothing, and multi-model replies join each group's own expanded blocks
     * in group order. Otherwise a section is shown when it has no expansion id, else by its
     * override, else by its default. Example: section A with no id and section B with id "t1" and
     * default false, with no overrides, give [true, false], so only A's blocks are shown.
     */
    fun expandedBlocks(expansionOverrides: Map<String, Boolean>): List<ChatMessageBlockContent> =
        if (message.role != ChatMessageRole.Assistant) {
            emptyList()
        } else if (isMultiModelReply) {
            multiModelGroups.flatMap {
                it.descriptor.expandedBlocks(expansionOverrides)
            }
        } else {
            val cache = renderData
            val sections = cache.sections
            val expansionStates = sections.map { section ->
                val expansionId = section.expansionId
                if (expansionId != null) {
                    expansionOverrides[expansionId] ?: section.defaultExpanded
                } else {
                    true
                }
            }
            // Visible blocks are rebuilt only when the expansion states change.
            if (expansionStates != cache.expansionStates) {
                val visible = ArrayList<ChatMessageBlockContent>()
                sections.forEachIndexed { index, section ->
                    visible.addAll(if (expansionStates[index]) section.blocks else emptyList())
                }
                cache.visibleBlocks = visible
                cache.expansionStates = expansionStates
            }
            // When the states match the cached ones, the list instance from the earlier call is
            // returned.
            cache.visibleBlocks
        }
}
