package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListState

/**
 * 以动画方式把列表滚动到目标项。
 */
internal suspend fun scrollToTargetItem(
    listState: LazyListState,
    targetIndex: Int,
) = listState.animateScrollToItem(targetIndex)
