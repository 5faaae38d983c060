package com.bravador.ai.homev2.input

/**
 * One search-history entry shown as a row; query may be null.
 */
data class HomeV2SearchHistoryRow(
    val id: String,
    val title: String,
    val url: String,
    val query: String?,
)
