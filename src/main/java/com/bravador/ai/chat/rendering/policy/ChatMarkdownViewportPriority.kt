/*
 * Visible index range together with the owner and message keys.
 */
package com.bravador.ai.chat.rendering.policy

internal data class ChatMarkdownViewportPriority(
    val firstVisibleIndex: Int,
    val lastVisibleIndex: Int,
    val ownerKeys: Set<String>,
    val messageKeys: Set<String>,
)
