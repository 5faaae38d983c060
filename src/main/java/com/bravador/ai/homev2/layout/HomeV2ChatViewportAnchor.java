/*
 * Keeps a lazy chat list anchored while the keyboard resizes its viewport. onViewportChanged
 * compares the new height and target index with the values stored in scrollGate. When the IME is
 * visible and the list is at rest at its end, it asks ScrollTargetCalculator for a new offset and
 * requests that scroll. The three Function0 fields start with default suppliers and can be
 * replaced to report IME visibility, scroll-in-progress and the target index; snapshot reads the
 * list through them. shouldAnchor and isImeOpenIdle expose the gate state to other code.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;

import com.bravador.ai.chat.rendering.data.HeaderBlockReader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class HomeV2ChatViewportAnchor {
    public final LazyListState listState;
    public final ScrollTargetCalculator scrollGate;
    public final HeaderBlockReader cache;
    public Function0 isImeVisible;
    public Function0 isScrollInProgress;
    public Function0 targetIndexProvider;

    public HomeV2ChatViewportAnchor(LazyListState listState2) {
        this.listState = listState2;
        this.scrollGate = new ScrollTargetCalculator();
        this.cache = new HeaderBlockReader();
        Integer.toHexString(System.identityHashCode(this));
        this.isImeVisible = new com.bravador.ai.chat.ValueSupplier(17);
        this.isScrollInProgress = new com.bravador.ai.chat.ValueSupplier(17);
        // ValueSupplier(3) returns -1, so until this is replaced snapshot reports no target index.
        this.targetIndexProvider = new ValueSupplier(3);
    }

    /**
     * True while awaiting layout, while the cache's blocks map is non-empty, or while a scroll is
     * in progress; otherwise false.
     */
    public final boolean shouldAnchor() {
        if (!this.scrollGate.awaitingLayout) {
            com.google.common.reflect.w_2 blocks = (com.google.common.reflect.w_2) this.cache.blocks;
            if (blocks != null) {
                Map entries = (LinkedHashMap) blocks.d;
                if (entries != null && !entries.isEmpty()) {
                    return true;
                }
            }
            if (!((Boolean) this.isScrollInProgress.invoke()).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the IME is visible, no scroll is running and no layout is awaited.
     */
    public final boolean isImeOpenIdle() {
        return ((Boolean) this.isImeVisible.invoke()).booleanValue() && !((Boolean) this.isScrollInProgress.invoke()).booleanValue() && !this.scrollGate.awaitingLayout;
    }

    public final void onViewportChanged(int currentTargetIndex, int viewportHeight) {
        ChatViewportSnapshot snapshot = snapshot();
        boolean isImeVisible2 = ((Boolean) this.isImeVisible.invoke()).booleanValue();
        boolean isScrollInProgress2 = ((Boolean) this.isScrollInProgress.invoke()).booleanValue();
        boolean isStable = !snapshot.scrolling;
        // Holds only when a height was stored by an earlier call, the target index is the same as
        // last time, and the snapshot height is positive.
        boolean targetChanged = this.scrollGate.viewportHeight > 0 && this.scrollGate.anchorIndex == currentTargetIndex && snapshot.height > 0;
        boolean heightChanged = viewportHeight != this.scrollGate.viewportHeight;
        // Index and height are stored before any early return, so the next call always compares
        // against this call's values.
        this.scrollGate.anchorIndex = currentTargetIndex;
        this.scrollGate.viewportHeight = viewportHeight;
        // On a first call, a different target, a zero height or a negative bottomIndex, both flags
        // are cleared and nothing scrolls.
        if (!targetChanged || viewportHeight <= 0 || snapshot.bottomIndex < 0) {
            this.scrollGate.awaitingLayout = false;
            this.scrollGate.needsScroll = false;
            return;
        }
        // A new decision is taken only when no layout is awaited and either the height changed or
        // a scroll is running. A scroll is wanted only with the IME visible, the list at rest and
        // no room to scroll forward.
        if (!this.scrollGate.awaitingLayout && (heightChanged || isScrollInProgress2)) {
            this.scrollGate.needsScroll = isImeVisible2 && isStable && !snapshot.canScrollForward;
            this.scrollGate.awaitingLayout = isScrollInProgress2;
        }
        if (!isImeVisible2 || !isStable) {
            this.scrollGate.needsScroll = false;
        }
        // For example, the keyboard opens and the height drops from 1600 to 1000 with needsScroll
        // set; a request is computed for a viewport of 1000.
        HomeV2ChatAnchorRequest request = heightChanged && this.scrollGate.needsScroll ? ScrollTargetCalculator.computeScrollTarget(snapshot, viewportHeight) : null;
        // Unless a layout is awaited, needsScroll is consumed here and does not carry into the
        // next call.
        if (!this.scrollGate.awaitingLayout) {
            this.scrollGate.needsScroll = false;
        }
        if (request != null) {
            // The scroll is handed to the list state as an item index plus pixel offset rather
            // than performed here.
            this.listState.requestScrollToItem(request.index, request.offset);
        }
    }

    public final ChatViewportSnapshot snapshot() {
        LazyListState listState2 = this.listState;
        LazyListLayoutInfo layoutInfo = listState2.getLayoutInfo();
        Object invoke = this.targetIndexProvider.invoke();
        int requestedIndex = ((Number) invoke).intValue();
        // Only an index inside the list counts as a target.
        Integer validIndex = (Integer) (requestedIndex < 0 || requestedIndex >= layoutInfo.getTotalItemsCount() ? null : invoke);
        int targetIndex = validIndex != null ? validIndex.intValue() : -1;
        // Linear search of visible items; an off-screen target leaves target null and targetBottom
        // null.
        Iterator<LazyListItemInfo> it = layoutInfo.getVisibleItemsInfo().iterator();
        LazyListItemInfo target = null;
        while (it.hasNext()) {
            LazyListItemInfo item = it.next();
            if (item.getIndex() == targetIndex) {
                target = item;
                break;
            }
        }
        // The viewport size is packed into one long; its low 32 bits hold the height.
        int viewportHeight = (int) (layoutInfo.getViewportSize_YbymL2g() & 4294967295L);
        int firstVisibleIndex = listState2.getFirstVisibleItemIndex();
        int firstVisibleOffset = listState2.getFirstVisibleItemScrollOffset();
        int beforeContentPadding = layoutInfo.getBeforeContentPadding();
        int afterContentPadding = layoutInfo.getAfterContentPadding();
        // Bottom edge of the target in viewport coordinates, offset plus size.
        Integer targetBottom = target != null ? target.getOffset() + target.getSize() : null;
        boolean canScrollBackward = listState2.getCanScrollBackward();
        boolean canScrollForward = listState2.getCanScrollForward();
        return new ChatViewportSnapshot(viewportHeight, firstVisibleIndex, firstVisibleOffset, beforeContentPadding, afterContentPadding, targetBottom, targetIndex, canScrollBackward, canScrollForward, listState2.isScrollInProgress());
    }
}
