/*
 * Holds one share-ready chat entry: its role, text and attachments, the source message ids it came
 * from, and the underlying ChatMessage.
 */
package com.bravador.ai.chat.share

import com.bravador.ai.chat.ChatMessage

data class ChatShareItem(
    val id: String,
    val role: ChatShareRole,
    val text: String,
    val attachments: ArrayList<ChatShareAttachment>,
    val sourceMessageIds: ArrayList<String>,
    val originalMessage: ChatMessage,
    val sourceContainerId: String?,
    /** 模型展示名。 */
    val modelDisplayName: String?
)
