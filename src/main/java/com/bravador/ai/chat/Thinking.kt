/*
 * Carries thinking text with its model name, message id and parent id, and is a ChatEventSink.
 */
package com.bravador.ai.chat

data class Thinking(
    val content: String,
    val modelName: String?,
    val messageId: String?,
    val parentId: String?
) : ChatEventSink
