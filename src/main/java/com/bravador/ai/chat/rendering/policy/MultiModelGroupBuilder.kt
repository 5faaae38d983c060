/*
 * Splits one assistant message into reply groups, one per model or per parallel insight kind.
 * Sub-messages are bucketed by group key in first-seen order, and groups with no Text or Error
 * entry are dropped. Each remaining group becomes a copy of the parent message that holds only its
 * visible sub-messages. Finished and failed flags come from the group's full sub-message list. A
 * previous descriptor with the same key is reused when the copy's render signature is unchanged;
 * otherwise blocks are rebuilt.
 */
package com.bravador.ai.chat.rendering.policy

import chat.render.ChatMessageRenderDescriptor
import chat.render.ChatMultiModelReplyGroupDescriptor
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatMessageUtils
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.collectExpandableBlockIds
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.chat.parallelInsightKind

object MultiModelGroupBuilder {

    fun buildMultiModelGroups(
        message: ChatMessage,
        parentMessageKey: String,
        previousGroups: List<ChatMultiModelReplyGroupDescriptor>
    ): List<ChatMultiModelReplyGroupDescriptor> {
        // Only an assistant message for which hasNoRenderableContent is true gets groups; any
        // other message yields an empty list.
        if (message.role != ChatMessageRole.Assistant || !ChatMessageUtils.hasNoRenderableContent(message)) {
            return emptyList()
        }
        // Insertion-ordered maps make groups come out in the order their keys first appear;
        // modelNames keeps the first trimmed name seen per key.
        val grouped = LinkedHashMap<String, MutableList<ChatSubMessage>>()
        val modelNames = LinkedHashMap<String, String>()
        message.subMessages.forEach { subMessage ->
            val modelName = subMessage.modelName.orEmpty().trim()
            if (modelName.isBlank()) return@forEach
            val insightKind = subMessage.parallelInsightKind
            // Insight sub-messages group under "insight:<wireValue>" whatever their model; the
            // others group by the alias resolved from the model name with an empty alias map.
            val groupKey = insightKind
                ?.let { "insight:${it.wireValue}" }
                ?: MultiChatModels.resolveAlias(modelName, emptyMap())
            modelNames.putIfAbsent(groupKey, modelName)
            grouped.getOrPut(groupKey) { mutableListOf() }.add(subMessage)
        }

        val multiModelGroups = grouped.filterValues { subMessages ->
            subMessages.any { it.type == ChatSubMessageType.Text || it.type == ChatSubMessageType.Error }
        }
        val previousGroupsByKey = previousGroups.associateBy { it.key }

        val mergedMultiModelGroups = multiModelGroups.map { (groupKey, subMessages) ->
            val modelName = modelNames[groupKey].orEmpty()
            // Failed entries are hidden from the rendered copy, but the finished and failed flags
            // below still see every sub-message.
            val visibleSubMessages = MultiChatMessageSemanticsPolicy.dropFailedSubMessages(subMessages)
            // For example, a finished Text next to a ToolCalling entry means the group is not
            // finished.
            val groupIsFinished = subMessages.any {
                it.isFinal || (it.type == ChatSubMessageType.Text && it.status == ChatMessageStatus.Finished)
            } && subMessages.none {
                it.status == ChatMessageStatus.Thinking ||
                    it.status == ChatMessageStatus.Streaming ||
                    it.status == ChatMessageStatus.ToolCalling
            }
            // A parent key "m1" and group "insight:x" give "m1:multi:insight:x".
            val groupMessageKey = "$parentMessageKey:multi:$groupKey"
            // Content, thinking, tool calls and attachments are cleared so only the group's
            // sub-messages render. The copy stays generating only while the parent generates and
            // the group is unfinished.
            val inlineMessage = message.copy(
                id = "${message.id}_$groupKey",
                localKey = groupMessageKey,
                content = "",
                thinking = null,
                toolCalls = emptyList(),
                subMessages = visibleSubMessages,
                modelName = modelName,
                attachments = emptyList(),
                generating = message.generating && !groupIsFinished
            )
            val hasFailedBranch = MultiChatMessageSemanticsPolicy.hasFailedSubMessage(subMessages)
            // Latest text sub-message whose id is non-blank and has none of the local_, temp_, tab_ or sub_ prefixes.
            val sourceSubMessageId = subMessages.lastOrNull {
                it.type == ChatSubMessageType.Text &&
                    !it.id.isBlank() &&
                    !it.id.startsWith("local_") &&
                    !it.id.startsWith("temp_") &&
                    !it.id.startsWith("tab_") &&
                    !it.id.startsWith("sub_")
            }?.id
            val previousGroup = previousGroupsByKey[groupKey]
            val signature = MessageRenderSignature(inlineMessage)
            // Reuse the previous descriptor while the message signature is unchanged.
            val descriptor = previousGroup?.descriptor
                ?.takeIf { MessageRenderSignature(it.message) == signature }
                ?.let { previous ->
                    previous.copy(message = inlineMessage).also { reused ->
                        if (inlineMessage.role == previous.message.role &&
                            inlineMessage.generating == previous.message.generating
                        ) {
                            // The render cache is carried over only when role and generating state
                            // match the previous message.
                            reused.renderCache = previous.renderCache
                        }
                    }
                }
                ?: run {
                    // With no reusable descriptor, blocks and their expandable ids are built from
                    // the copy.
                    val blocks = buildMessageItems(inlineMessage, true)
                    ChatMessageRenderDescriptor(
                        inlineMessage,
                        groupMessageKey,
                        blocks,
                        collectExpandableBlockIds(blocks),
                        false,
                        emptyList()
                    )
                }
            ChatMultiModelReplyGroupDescriptor(
                key = groupKey,
                modelName = modelName,
                descriptor = descriptor,
                isFinished = groupIsFinished,
                hasFailedBranch = hasFailedBranch,
                sourceSubMessageId = sourceSubMessageId
            )
        }

        return mergedMultiModelGroups
    }
}
