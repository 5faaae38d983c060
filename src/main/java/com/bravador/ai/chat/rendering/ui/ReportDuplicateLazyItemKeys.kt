/*
 * Reports a message list plan's duplicate lazy-list item keys as an error-level ChatPerf event,
 * tagged with the session.
 */
package com.bravador.ai.chat.rendering.ui

import logging.ChatLog
import com.bravador.ai.chat.PerfEvent
import com.bravador.ai.chat.rendering.model.MessageListPlan
import com.bravador.ai.logging.AppLogger

internal fun reportDuplicateLazyItemKeys(
    sessionId: String,
    messageListPlan: MessageListPlan,
) {
    // Plans without duplicates produce no event.
    if (messageListPlan.duplicateKeys.isEmpty()) {
        return
    }
    AppLogger.error(
        "ChatPerf",
        PerfEvent("duplicate_lazy_item_key_resolved") {
            buildString {
                append("sessionSuffix=")
                append(ChatLog.idSuffix(sessionId))
                append(" duplicateKeys=")
                // The whole duplicateKeys collection is appended as its string form.
                append(messageListPlan.duplicateKeys)
            }
        },
    )
}
