/*
 * Defines the two insight kinds that can be built from a parallel multi-model assistant reply.
 * canCreate asks synthesisModel whether at least two distinct models gave finished text answers.
 * fromWireValue maps stored strings back to entries.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatMessageStatusUtils.isPersistableName
import com.bravador.ai.chat.ChatMessageStatusUtils.parallelInsightKind

enum class ChatParallelInsightKind(val wireValue: String, val title: String, val description: String) {
    BestOfAll("best_of_all", "博采众长", "帮我总结所有模型的回答"),
    Comparison("comparison", "对比分析", "看看谁说得更有道理");

    val taskName: String get() = "parallel_$wireValue"

    /**
     * Returns false when a sub-message of this same kind already exists and its id passes
     * isPersistableName.
     */
    fun canCreate(message: ChatMessage): Boolean = message.role == ChatMessageRole.Assistant &&
        !message.generating &&
        !message.parallelGroupId.isNullOrBlank() &&
        synthesisModel(message) != null &&
        message.subMessages.none {
            it.parallelInsightKind() == this && it.id.isPersistableName()
        }

    fun synthesisModel(message: ChatMessage): String? {
        val models = message.subMessages
            .mapNotNull { sub ->
                sub.modelName?.trim()?.takeIf {
                    it.isNotEmpty() &&
                        sub.type == ChatSubMessageType.Text &&
                        sub.status == ChatMessageStatus.Finished &&
                        sub.content.isNotBlank() &&
                        sub.parallelInsightKind() == null
                }
            }
        val firstModel = models.firstOrNull() ?: return null
        // Model names are compared case-insensitively. For example, ["gpt", "GPT"] gives null,
        // while ["a", "b", "a"] gives "a", which is the first qualifying model.
        return firstModel.takeIf { models.distinctBy { model -> model.lowercase() }.size >= 2 }
    }

    companion object {
        fun fromWireValue(value: String?): ChatParallelInsightKind? = entries.firstOrNull { it.wireValue == value }
    }
}
