/*
 * Carries a stable sub-message id and whether a placeholder should be published.
 */
package com.bravador.ai.chat

data class ChatShowWidgetStreamUpdate(
    val stableSubMessageId: String,
    val shouldPublishPlaceholder: Boolean
)
