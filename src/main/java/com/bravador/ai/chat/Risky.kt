/*
 * Value-compared event with seven nullable fields; as a data class implementing ChatEventSink, it
 * can be passed wherever that type is expected.
 */
package com.bravador.ai.chat

data class Risky(
    val messageId: String?,
    val source: String?,
    val content: String?,
    val reason: String?,
    val modelName: String?,
    val clientMessageId: String?,
    val parentId: String?
) : ChatEventSink
