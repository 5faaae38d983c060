/*
 * Carries a chat message id with flags for whether it is deletable and whether its ownership is
 * resolved.
 */
package com.bravador.ai.chat

data class ChatMessageDeleteSource(
    val id: String,
    val isDeletable: Boolean,
    val hasResolvedOwnership: Boolean,
)
