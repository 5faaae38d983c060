/*
 * Chat event that carries an optional message id and an optional model name.
 */
package com.bravador.ai.chat

data class MessageToolCalls(
    val messageId: String?,
    val modelName: String?
) : ChatEvent2
