/*
 * Memoizes one render descriptor per message key and rebuilds it through the caller's create
 * lambda only when the message's revision snapshot or the chat mode has changed since the cached
 * build.
 */
package com.bravador.ai.chat.rendering.data

import chat.render.ChatMessageRenderDescriptor
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMode

internal class ChatMessageRenderCache {
    private val entries = mutableMapOf<String, RenderEntry>()

    fun getOrCreateDescriptor(
        message: ChatMessage,
        mode: ChatMode,
        create: (ChatMessageRenderDescriptor?) -> ChatMessageRenderDescriptor,
    ): ChatMessageRenderDescriptor {
        // The key prefers stableListKey, then id, then localId, skipping blank values.
        val key = message.stableListKey?.takeIf(String::isNotBlank)
            ?: message.id.takeIf(String::isNotBlank)
            ?: message.localId?.takeIf(String::isNotBlank)
            ?: ""
        val revision = ChatMessageRenderRevision(message)
        val cached = entries[key]
        if (cached?.revision == revision && cached.mode == mode) {
            return cached.descriptor
        }

        // A mode switch passes null to create, so it never reuses a descriptor built for another
        // mode.
        val previousDescriptor = cached
            ?.takeIf { it.mode == mode }
            ?.descriptor

        val updatedDescriptor = create(previousDescriptor)
        entries[key] = RenderEntry(
            revision = revision,
            mode = mode,
            descriptor = updatedDescriptor,
        )
        return updatedDescriptor
    }
}
