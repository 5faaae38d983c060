/*
 * Immutable state for the space file list, with its search query, kind filter and paging cursor.
 */
package com.bravador.ai.tabbitspace

/**
 * Defaults start in loading with no items, and paging failures go to paginationErrorMessage, apart
 * from errorMessage.
 */
data class BravadorSpaceUiState(
    val items: List<BravadorSpaceFile> = emptyList(),
    val query: String = "",
    val filter: BravadorSpaceFileKind = BravadorSpaceFileKind.All,
    val nextCursor: String? = null,
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val paginationErrorMessage: String? = null,
)
