package com.bravador.ai.chat

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/** 그리드 스크롤을 맨 위로 이동 */
internal suspend fun scrollGalleryToTop(gridState: LazyStaggeredGridState) {
    // Jumps without animation to the first item at zero offset.
    gridState.scrollToItem(0, 0)
}
