/*
 * Groups a ChatModel, a level string and a selectsModel flag into one immutable value with
 * structural equality.
 */
package com.bravador.ai.chat

internal data class ChatModelThinkingDraft(
    val model: ChatModel,
    val level: String,
    val selectsModel: Boolean
)
