/*
 * Holds a LaTeX source string with the display mode it is rendered in.
 */
package com.bravador.ai.chat

data class ChatLatexPremeasureRequest(
    val source: String,
    val displayMode: ChatLatexDisplayMode
)
