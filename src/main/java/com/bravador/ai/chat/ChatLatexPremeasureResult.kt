package com.bravador.ai.chat

/**
 * Pairs a LaTeX request with its measured size in dp.
 */
internal data class ChatLatexPremeasureResult(
    val request: LatexRequest,
    val sizeDp: LatexSize,
)
