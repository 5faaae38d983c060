/*
 * Serializable session entry whose attempt count defaults to zero when absent from input.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatHistoryPinMigrationItem(
    val sessionId: String,
    val attemptCount: Int = 0,
)
