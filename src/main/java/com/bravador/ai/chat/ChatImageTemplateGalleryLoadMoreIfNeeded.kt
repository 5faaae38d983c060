package com.bravador.ai.chat

import androidx.compose.runtime.State

/** 추가 로드 조건이 충족되고 페이지 오류가 없을 때 다음 페이지 로드 */
internal suspend fun loadMoreIfNeeded(
    uiState: ChatImageTemplatePanelUiState,
    onLoadMore: () -> Unit,
    shouldLoadMore: State<Boolean>,
) {
    // A pagination error blocks further loads, even when more are wanted.
    if (shouldLoadMore.value && uiState.paginationErrorMessage == null) {
        onLoadMore()
    }
}
