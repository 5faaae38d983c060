/*
 * Guards suspend mutations per key. A blank key is rejected, and a key that is already running
 * returns InProgress at once instead of waiting its turn.
 */
package com.bravador.ai.chat.skills

import java.util.concurrent.ConcurrentHashMap

internal class ChatSkillsManagementCoordinator(
    repository: DefaultChatSkillsRepository
) {
    internal val repository: ChatSkillsRepository = repository
    private val inFlightKeys = ConcurrentHashMap.newKeySet<String>()

    suspend fun <T> mutate(
        key: String,
        block: suspend () -> ChatSkillResult<T>
    ): ChatSkillResult<T> {
        val normalized = key.trim()
        if (normalized.isEmpty()) {
            return ChatSkillResult.InvalidKey
        }
        // The set's atomic add picks exactly one caller per trimmed key, so concurrent calls
        // cannot both run.
        if (!inFlightKeys.add(normalized)) {
            return ChatSkillResult.InProgress
        }

        return try {
            block()
        } finally {
            // The key is released even when the block throws or is cancelled.
            inFlightKeys.remove(normalized)
        }
    }
}
