/*
 * Resolves each incoming live message to a stable key and, when asked, keeps emitting the earlier
 * copy of a message that is still generating, so a streaming message can stay still while others
 * update. lastByKey carries copies between calls and is pruned to the current keys each time, and
 * the snapshot reports how many messages were held back.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage

internal class LiveMessageReconciler {
    private val lastByKey = mutableMapOf<String, ChatMessage>()

    fun reconcile(
        liveMessages: List<ChatMessage>,
        keepPreviousWhileStreaming: Boolean,
    ): ChatMessageSourceScrollPresentationSnapshot {
        val nextKeys = mutableSetOf<String>()
        var frozen = 0
        val ordered = liveMessages.mapIndexed { index: Int, live ->
            // Messages without any usable id fall back to role and position.
            val key = live.stableListKey?.takeIf(String::isNotBlank)
                ?: live.id.takeIf(String::isNotBlank)
                ?: live.localId?.takeIf(String::isNotBlank)
                ?: "${live.role}:$index"
            nextKeys += key
            val prev = lastByKey[key]
            // Only the live copy counts, so a message unfreezes once it stops generating.
            val isStreaming = live.generating
            val resolved = if (keepPreviousWhileStreaming && prev != null && isStreaming) {
                prev
            } else {
                live
            }
            if (resolved !== live) {
                frozen++
            }
            // Storing the resolved copy keeps a frozen message on the same earlier copy across
            // calls instead of advancing to the newest live one.
            lastByKey[key] = resolved
            resolved
        }
        // Forgets messages absent from this list, so one that reappears starts from its live copy.
        lastByKey.keys.retainAll(nextKeys)
        return ChatMessageSourceScrollPresentationSnapshot(
            messages = ordered,
            frozenStreamingMessageCount = frozen,
        )
    }

}
