package com.bravador.ai.chat.rendering.ui

/**
 * Always throws, so callers never resume.
 */
private suspend fun chatMultiModelAuditPublish(
    messageId: String,
    previewLabel: String,
): Nothing {
    error("Publishing is unavailable in UI audit fixtures")
}

/**
 * Ignores conversationId and always returns null.
 */
private suspend fun chatMultiModelAuditNone(
    conversationId: String,
): Any? {
    return null
}
