package com.bravador.ai

/**
 * @param onLoadMore 加载更多搜索结果的回调
 */
fun loadMoreSearchResults(
  onLoadMore: () -> Unit
) {
  // Forwards every call to the callback unconditionally.
  onLoadMore()
}
