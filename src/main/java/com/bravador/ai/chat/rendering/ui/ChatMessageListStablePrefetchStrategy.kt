/*
 * Drives lazy-list prefetching for the chat message list. Each scroll frame targets one index next
 * to the visible edge in the scroll direction. The class keeps that index, the direction and one
 * handle between callbacks. onVisibleItemsUpdated cancels the handle when layout moves the edge
 * away from that index. update() cancels it when the enabled flag or the content revision changes.
 * While disabled, every callback only clears state.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListPrefetchScope
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope

// Prefetches the item just beyond the visible range in the scroll direction while enabled.
@OptIn(ExperimentalFoundationApi::class)
class ChatMessageListStablePrefetchStrategy : LazyListPrefetchStrategy {
    private var enabled = false
    /**
     * Only compared in update(); a change here drops the pending prefetch even when enabled stays
     * the same.
     */
    private var contentRevision = 0

    private var wasScrollingForward = false
    /**
     * -1 means nothing is pending, which also tells onVisibleItemsUpdated to skip its check.
     */
    private var indexToPrefetch = -1
    private var currentPrefetchHandle: LazyLayoutPrefetchState.PrefetchHandle? = null

    override fun LazyListPrefetchScope.onScroll(delta: Float, layoutInfo: LazyListLayoutInfo) {
        if (!enabled || layoutInfo.visibleItemsInfo.isEmpty()) {
            resetPrefetchState()
            return
        }
        // A negative delta moves toward higher indices, so the item after the last visible one is
        // the one wanted.
        val scrollingForward = delta < 0
        val indexToPrefetch = if (scrollingForward) {
            layoutInfo.visibleItemsInfo.last().index + 1
        } else {
            layoutInfo.visibleItemsInfo.first().index - 1
        }
        // Past either end of the list there is nothing to fetch, e.g. last visible index 9 with 10
        // items gives 10, so any stale handle is cancelled.
        if (indexToPrefetch !in 0 until layoutInfo.totalItemsCount) {
            resetPrefetchState()
            return
        }
        // Repeated frames at the same index schedule only once. A new index replaces the handle,
        // and the old one is cancelled here only when the direction flips.
        if (indexToPrefetch != this@ChatMessageListStablePrefetchStrategy.indexToPrefetch) {
            if (wasScrollingForward != scrollingForward) {
                resetPrefetchState()
            }
            this@ChatMessageListStablePrefetchStrategy.wasScrollingForward = scrollingForward
            this@ChatMessageListStablePrefetchStrategy.indexToPrefetch = indexToPrefetch
            currentPrefetchHandle = schedulePrefetch(indexToPrefetch)
        }
        if (scrollingForward) {
            val lastItem = layoutInfo.visibleItemsInfo.last()
            val lastItemSize = lastItem.offset + lastItem.size
            // This is how far the last item plus one item gap reaches past the viewport end. If
            // this frame's scroll (-delta) is larger, the target is revealed next frame, e.g. 20px
            // left with delta -30 marks it urgent.
            val visibleSpace =
                lastItemSize + layoutInfo.mainAxisItemSpacing - layoutInfo.viewportEndOffset
            if (visibleSpace < -delta) {
                currentPrefetchHandle?.markAsUrgent()
            }
        } else {
            val firstVisibleItem = layoutInfo.visibleItemsInfo.first()
            // This is the part of the first item above the viewport start. A backward delta larger
            // than this exposes the item before it.
            val hiddenPart = layoutInfo.viewportStartOffset - firstVisibleItem.offset
            if (hiddenPart < delta) {
                currentPrefetchHandle?.markAsUrgent()
            }
        }
    }

    override fun LazyListPrefetchScope.onVisibleItemsUpdated(layoutInfo: LazyListLayoutInfo) {
        if (!enabled || layoutInfo.visibleItemsInfo.isEmpty()) {
            resetPrefetchState()
            return
        }
        if (indexToPrefetch == -1) {
            return
        }
        val expectedPrefetchIndex = if (wasScrollingForward) {
            layoutInfo.visibleItemsInfo.last().index + 1
        } else {
            layoutInfo.visibleItemsInfo.first().index - 1
        }
        // The visible range moved, so the pending index no longer borders the edge; it is dropped
        // and the next onScroll schedules a fresh one.
        if (indexToPrefetch != expectedPrefetchIndex) {
            resetPrefetchState()
        }
    }

    /**
     * Nested lists get no prefetch from this strategy.
     */
    override fun NestedPrefetchScope.onNestedPrefetch(firstVisibleItemIndex: Int) {
    }

    fun update(enabled: Boolean, contentRevision: Int) {
        // Repeated calls with unchanged values return early and keep the pending prefetch.
        if (this.enabled == enabled && this.contentRevision == contentRevision) {
            return
        }
        resetPrefetchState()
        this.enabled = enabled
        this.contentRevision = contentRevision
    }

    private fun resetPrefetchState() {
        indexToPrefetch = -1
        currentPrefetchHandle?.cancel()
        currentPrefetchHandle = null
    }
}
