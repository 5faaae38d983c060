/*
 * Checks on demand whether a LazyListState has moved past a pixel threshold. The two constructors
 * differ only in argument order: (int, state) sets kind 0 and (state, int) sets kind 1.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.foundation.lazy.LazyListState;

public final class ScrollPastThreshold implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LazyListState listState;
    public final int threshold;

    public ScrollPastThreshold(int threshold, LazyListState listState) {
        this.kind = 0;
        this.threshold = threshold;
        this.listState = listState;
    }

    public ScrollPastThreshold(LazyListState lazyListState, int threshold) {
        this.kind = 1;
        this.listState = lazyListState;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt.checkScrollThreshold(this.threshold, this.listState);
            default:
                // True when the first visible item is past index 0, or when item 0 is scrolled by
                // more than threshold. With threshold 20 at index 0, an offset of 20 gives false
                // and 21 gives true.
                return Boolean.valueOf(this.listState.getFirstVisibleItemIndex() > 0 || this.listState.getFirstVisibleItemScrollOffset() > this.threshold);
        }
    }
}
