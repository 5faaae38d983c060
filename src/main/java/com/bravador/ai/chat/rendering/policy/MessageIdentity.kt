/*
 * Identity key and role used to tell chat messages apart.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatMessageRole

internal data class MessageIdentity(
    val key: String,
    val role: ChatMessageRole,
)
