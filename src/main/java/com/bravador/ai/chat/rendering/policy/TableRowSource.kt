/*
 * Pairs a markdown table row node with a flag marking header rows.
 */
package com.bravador.ai.chat.rendering.policy

import markdown.MarkdownNode

internal data class TableRowSource(
    val row: MarkdownNode,
    val isHeader: Boolean
)
