/*
 * Result of creating a chat session: the session plus an optional detail.
 */
package com.bravador.ai.chat

internal data class Created(
    val session: ChatSession,
    val detail: ChatSessionDetail?,
) : ChatMarker
