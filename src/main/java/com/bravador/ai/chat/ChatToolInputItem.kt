package com.bravador.ai.chat

/** One argument of a tool call as its card shows it: the argument's name and its value as text. */
data class ChatToolInputItem(val key: String, val value: String)
