/*
 * Calls onLoadMore when the history list scrolls near its end and the history state reports
 * another page that is not yet loading.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.chat.ChatUiState

/**
 * 监听抽屉历史列表是否接近末尾，以便加载更多。
 *
 * @param listState 历史列表的滚动状态
 * @param chatState 当前聊天状态
 * @param onLoadMore 加载更多的回调
 */
suspend fun observeDrawerHistoryLoadMore(
  listState: LazyListState,
  chatState: ChatUiState,
  onLoadMore: () -> Unit
) {
  snapshotFlow { isNearListEnd(listState) }
    .collect { value ->
      maybeLoadMoreHistory(value, chatState, onLoadMore)
    }
}

// 接近末尾、还有下一页且不在加载中时才加载更多（与 ChatController.loadMoreHistory 的条件相同）
private fun maybeLoadMoreHistory(nearEnd: Boolean, chatState: ChatUiState, onLoadMore: () -> Unit) {
  // The flow emits only when nearEnd changes, so staying at the end does not trigger a second
  // load.
  if (nearEnd && chatState.history.hasMore && !chatState.history.isLoading) onLoadMore()
}

// 最后一个可见项距离列表末尾不超过 4 项时视为接近末尾
private fun isNearListEnd(
  state: LazyListState
): Boolean {
  val layoutInfo = state.layoutInfo
  val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
  val lastVisibleIndex = lastVisible?.index ?: -1
  val totalItems = layoutInfo.totalItemsCount
  // With 20 items, index 16 or later counts as near the end; an empty list never does.
  return totalItems > 0 && lastVisibleIndex >= totalItems - 4
}
