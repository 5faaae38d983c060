/*
 * Serializable request metadata: the page HTML content, plus an optional current webpage and an
 * optional raw JSON shopping search location.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ChatCompletionMetadatas(
    val htmlContent: String,
    val currentWebpage: ChatCompletionCurrentWebpage? = null,
    val shoppingSearchLocation: JsonObject? = null,
)
