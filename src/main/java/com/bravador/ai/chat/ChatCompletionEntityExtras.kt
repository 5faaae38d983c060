/*
 * Serializable extras that default to type "tab" and an empty url.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatCompletionEntityExtras(val type: String = "tab", val url: String = "")
