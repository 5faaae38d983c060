package com.bravador.ai.chat

import com.bravador.ai.chat.rendering.policy.ChatMessageIdentityCollision

/** The message list with duplicates merged, and the identity collisions found on the way. */
internal data class ChatMessageMergeResult(val messages: List<ChatMessage>, val collisions: List<ChatMessageIdentityCollision>)
