/*
 * Event with the finished message's id and model name, both nullable.
 */
package com.bravador.ai.chat

internal data class MessageFinish(
    val messageId: String?,
    val modelName: String?,
) : ChatEventSink
