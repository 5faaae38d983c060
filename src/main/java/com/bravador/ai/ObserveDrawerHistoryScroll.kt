/*
 * Reports the history list's first visible index, scroll offset and String key to a callback
 * whenever that triple changes.
 */
package com.bravador.ai

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * 监听抽屉历史列表的滚动位置。
 *
 * @param listState 历史列表的滚动状态
 * @param onScrollPositionChange 接收首个可见项的下标、滚动偏移和 key
 */
suspend fun observeDrawerHistoryScroll(
  listState: LazyListState,
  onScrollPositionChange: (Int, Int, String?) -> Unit
) {
  snapshotFlow { currentScrollPosition(listState) }
    .collect { value ->
      onScrollPositionChange(value.first, value.second, value.third)
    }
}

/**
 * 首个可见项的下标、滚动偏移，以及它的 key（仅当 key 为字符串时）。
 */
private fun currentScrollPosition(
  state: LazyListState
): Triple<Int, Int, String?> {
  val firstVisible = state.layoutInfo.visibleItemsInfo.firstOrNull()
  // A non-String key, or an empty visible list, gives a null key while the index and offset are
  // still reported.
  return Triple(
    first = state.firstVisibleItemIndex,
    second = state.firstVisibleItemScrollOffset,
    third = firstVisible?.key as? String
  )
}
