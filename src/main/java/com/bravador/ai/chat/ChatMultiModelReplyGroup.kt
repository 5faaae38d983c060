/*
 * Groups the sub-messages of one model's reply under the model's name.
 */
package com.bravador.ai.chat

data class ChatMultiModelReplyGroup(
    val modelName: String,
    val subMessages: List<ChatMessage>
)
