package com.bravador.ai.chat

/** The text a finished message offers to copy or read, and whether it has any content. */
data class ChatMessageText(val text: String, val hasContent: Boolean)
