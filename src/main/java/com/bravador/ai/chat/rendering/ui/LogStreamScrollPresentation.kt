/*
 * Logs only transitions of the streaming-message freeze: one entry when a message first becomes
 * frozen, and one when freezing ends. The last frozen key lives in the caller's
 * MessageScrollPresentationLogState, so that object must persist across calls for transitions to
 * be detected. Each entry compares the live and presented descriptors for that message by
 * sub-message count and content characters.
 */
package com.bravador.ai.chat.rendering.ui

import logging.ChatLog
import com.bravador.ai.chat.rendering.data.MessageScrollPresentation
import com.bravador.ai.chat.rendering.model.MessageDescriptor

internal fun logStreamScrollPresentation(
    messageScrollPresentationLogState: MessageScrollPresentationLogState,
    frozenStreamingMessageKey: String?,
    descriptors: List<MessageDescriptor>,
    presentedDescriptors: List<MessageDescriptor>,
    sessionId: String,
    userIsScrolling: Boolean,
    messageScrollPresentation: MessageScrollPresentation,
) {
    val log_entry_to_write = when {
        // Only the null-to-key transition logs. A change from one frozen key straight to another
        // falls to the else branch and is neither logged nor stored.
        frozenStreamingMessageKey != null &&
            messageScrollPresentationLogState.lastFrozenMessageKey == null -> {
            messageScrollPresentationLogState.lastFrozenMessageKey = frozenStreamingMessageKey
            ScrollPresentationLogEntry(
                state = "frozen",
                messageKey = frozenStreamingMessageKey,
            )
        }
        // When freezing ends, caught_up is reported with the stored key and the key is reset. If
        // nothing was frozen, let yields null and nothing is logged.
        frozenStreamingMessageKey == null ->
            messageScrollPresentationLogState.lastFrozenMessageKey?.let { messageKey ->
                messageScrollPresentationLogState.lastFrozenMessageKey = null
                ScrollPresentationLogEntry(
                    state = "caught_up",
                    messageKey = messageKey,
                )
            }
        else -> null
    }
    if (log_entry_to_write == null) {
        return
    }
    // lastOrNull takes the latest descriptor with this key; a missing descriptor is logged as zero
    // counts.
    val live_descriptor = descriptors.lastOrNull { descriptor ->
        descriptor.key == log_entry_to_write.messageKey
    }
    val presented_descriptor = presentedDescriptors.lastOrNull { descriptor ->
        descriptor.key == log_entry_to_write.messageKey
    }
    ChatLog.d("stream_scroll_presentation") {
        buildString {
            append("sessionSuffix=")
            append(ChatLog.idSuffix(sessionId))
            append(" state=")
            append(log_entry_to_write.state)
            append(" userScrolling=")
            append(userIsScrolling)
            append(" frozenMessages=")
            append(messageScrollPresentation.frozenMessages)
            append(" messageIdSuffix=")
            append(ChatLog.idSuffix(log_entry_to_write.messageKey))
            append(" liveSubMessages=")
            append(live_descriptor?.group?.subMessages?.size ?: 0)
            append(" presentedSubMessages=")
            append(presented_descriptor?.group?.subMessages?.size ?: 0)
            append(" liveContentChars=")
            // ContentCharCounter::count runs only when a matching descriptor was found.
            append(live_descriptor?.group?.let(ContentCharCounter::count) ?: 0)
            append(" presentedContentChars=")
            append(presented_descriptor?.group?.let(ContentCharCounter::count) ?: 0)
        }
    }
}
