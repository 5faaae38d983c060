/*
 * A group of table rows with their column count and estimated pixel height.
 */
package com.bravador.ai.chat.rendering.policy


internal data class TableRowChunk(
    val rows: List<TableRowSource>,
    val columnCount: Int,
    val estimatedHeightPx: Int,
)
