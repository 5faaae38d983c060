package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatMessage

/** How recent a message is, for keeping the newer of two copies: its creation time in ms (0 when unknown). */
internal object MessageRecency {
    fun timestampOf(message: ChatMessage): Long = message.createdAt ?: 0L
}
