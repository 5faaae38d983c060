/*
 * Holds the conversation and text metrics for premeasuring LaTeX content.
 */
package com.bravador.ai.chat

internal data class ChatLatexPremeasureTarget(
    val conversationKey: String,
    val density: Float,
    val bodyTextSizePx: Float,
)
