package com.bravador.ai.toolbox

/**
 * nextCursor may be null.
 */
data class ToolboxPageBatch(
    val cards: List<ToolboxCard>,
    val nextCursor: String?,
    val hasMore: Boolean
)
