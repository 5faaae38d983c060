/*
 * Holds the local user, optional assistant and client message ids together.
 */
package com.bravador.ai.chat

data class PendingStreamMessageIds(
    val localUserId: String,
    val localAssistantId: String?,
    val clientMessageId: String
)
