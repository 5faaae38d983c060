/*
 * Holds a webpage's title, URL and optional favicon, encoded by a custom serializer.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable(with = ChatCompletionCurrentWebpageSerializer::class)
data class ChatCompletionCurrentWebpage(
    val title: String,
    val url: String,
    val favicon: String?
)
