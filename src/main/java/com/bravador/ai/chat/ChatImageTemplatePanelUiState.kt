/*
 * Immutable snapshot of the image template panel: the listed items, the filter, loading flags, the
 * selection and separate error messages for each stage.
 */
package com.bravador.ai.chat

internal data class ChatImageTemplatePanelUiState(
    val items: List<ChatImageTemplateListItem>,
    val selectedFilter: ChatImageTemplateFilter,
    val isInitialLoading: Boolean,
    val isLoadingMore: Boolean,
    val selectedItemId: Int?,
    val initialErrorMessage: String?,
    val paginationErrorMessage: String?,
    val selectionErrorMessage: String?,
    val hasMore: Boolean,
)
