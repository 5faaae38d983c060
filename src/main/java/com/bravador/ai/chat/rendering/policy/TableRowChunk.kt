package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode

/**
 * columnCount and estimatedHeightPx are stored values and are not computed from rows.
 */
private data class TableRowChunk(
    val rows: List<AstNode>,
    val columnCount: Int,
    val estimatedHeightPx: Int,
)
