/*
 * Serializable key and extras, both defaulted, so decoding tolerates either field being absent.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatCompletionEntity(
    val key: String = "d41d8cd98f00b204e9800998ecf8427e",
    val extras: ChatCompletionEntityExtras = ChatCompletionEntityExtras(),
)
