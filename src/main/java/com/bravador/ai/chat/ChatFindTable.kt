/*
 * Describes a table's columns and its shown and total row counts, with truncation flags.
 */
package com.bravador.ai.chat

data class ChatIFindTable(
    val title: String?,
    val columns: List<ChatIFindTableColumn>,
    val shownRows: Int,
    val totalRows: Int,
    val rowsTruncated: Boolean,
    val columnsTruncated: Boolean,
)
