/*
 * Pairs a premeasure request with its measured formula size in dp.
 */
package com.bravador.ai.chat

internal data class ChatLatexPremeasureResult(
    val request: ChatLatexPremeasureRequest,
    val sizeDp: ChatMarkdownFormulaSize,
)
