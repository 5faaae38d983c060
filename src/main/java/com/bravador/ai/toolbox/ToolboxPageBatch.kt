package com.bravador.ai.toolbox

/**
 * cards accepts any element, null included; nextCursor may be null.
 */
data class ToolboxPageBatch(
    val cards: ArrayList<Any?>,
    val nextCursor: String?,
    val hasMore: Boolean
)
