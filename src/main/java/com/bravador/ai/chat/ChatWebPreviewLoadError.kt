/*
 * Carries a failed URL with a title, message, suggestion and code describing the load failure.
 */
package com.bravador.ai.chat

internal data class ChatWebPreviewLoadError(
    val failedUrl: String,
    val title: String,
    val message: String,
    val suggestion: String,
    val code: String
)
