/*
 * Pairs a model name with an untyped payload and a finished flag.
 */
package com.bravador.ai.chat.multichat

data class MultiChatSequentialReplyGroup(
    val modelName: String,
    val payload: Any?,
    val isFinished: Boolean
)
