/*
 * Writes one debug log line that summarises a built message list plan, together with the current
 * scroll state and how long the plan took to build. All counting and logging is skipped unless the
 * INFO level is enabled.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.MessageListPlanMeasurement
import logging.ChatLog
import com.bravador.ai.chat.rendering.data.MessageScrollPresentation
import com.bravador.ai.chat.rendering.model.AssistantMessageItem
import com.bravador.ai.chat.rendering.model.MessageContentWrapper
import com.bravador.ai.chat.rendering.model.MessageListPlan
import com.bravador.ai.chat.rendering.model.SystemMessageItem
import com.bravador.ai.chat.rendering.model.UserMessageItem
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger

internal fun logMessageListPlan(
    sessionId: String,
    messageListPlan: MessageListPlan,
    messageListPlanMeasurement: MessageListPlanMeasurement,
    userIsScrolling: Boolean,
    messageScrollPresentation: MessageScrollPresentation,
) {
    // Elapsed time is read on entry, before any counting, so the counting work below is not
    // included in buildMs.
    val elapsedMs = messageListPlanMeasurement.elapsed()
    val frozen_messages = messageScrollPresentation.frozenMessages
    if (AppLogger.isEnabled(AppLogLevel.INFO)) {
        // Browser sections are matched by substring, so a content type such as
        // "assistant-browser-header" would also count.
        val browser_sections = messageListPlan.items.count { item ->
            item.contentType.contains("assistant-browser")
        }
        // Counts user and system messages, including ones wrapped inside an assistant item's
        // MessageContentWrapper; unwrapped assistant content and any other item type are not
        // counted.
        val message_items = messageListPlan.items.count { item ->
            when (item) {
                is UserMessageItem, is SystemMessageItem -> true
                is AssistantMessageItem -> {
                    // Content that is not a wrapper gives null here, both type checks then fail,
                    // and the item is not counted.
                    val wrapped = item.content as? MessageContentWrapper
                    wrapped?.item is UserMessageItem || wrapped?.item is SystemMessageItem
                }
                else -> false
            }
        }
        // Most fields are sizes of the plan's collections, while preambleSubagent is logged only
        // as present or absent.
        ChatLog.d("message_list_plan") {
            buildString {
                append("sessionSuffix=")
                append(ChatLog.idSuffix(sessionId))
                append(" itemCount=")
                append(messageListPlan.items.size)
                append(" messageItems=")
                append(message_items)
                append(" aiParts=")
                append(messageListPlan.aiParts.size)
                append(" aiPartIndexes=")
                append(messageListPlan.aiPartIndexes.size)
                append(" streamingIndexes=")
                append(messageListPlan.streamingIndexes.size)
                append(" duplicateKeys=")
                append(messageListPlan.duplicateKeys.size)
                append(" browserSections=")
                append(browser_sections)
                append(" slicePromotions=")
                append(messageListPlan.slicePromotions.size)
                append(" preambleSubagent=")
                append(messageListPlan.preambleSubagent != null)
                append(" userIsScrolling=")
                append(userIsScrolling)
                append(" frozenMessages=")
                append(frozen_messages)
                append(" buildMs=")
                append(elapsedMs)
            }
        }
    }
}
