/*
 * Holds a created share's token, full URL, count and ignored message ids.
 */
package com.bravador.ai.chat.share

data class ChatShareLinkResult(
    val shareToken: String,
    val shareUrl: String,
    val sharedMessageCount: Int,
    val ignoredMessageIds: List<String>,
)
