/*
 * Calls onLoadMore on each run where the loadMore flag reads true.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.State

private suspend fun loadMoreOnRequest(loadMore: State<Boolean>, onLoadMore: () -> Unit) {
    if (loadMore.value) onLoadMore()
}
