/*
 * Immutable value with equality over a session id, title and message count.
 */
package com.bravador.ai.chat

data class ChatSessionForkResponse(
    val sessionId: String,
    val title: String,
    val messageCount: Int,
)
