/*
 * Answers a yes-or-no question about a LazyListState each time it is invoked. Kind 0 reports
 * whether a scroll is running right now, and any other kind defers to
 * ChatContentKt.isListScrolled.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.foundation.lazy.LazyListState;

public final class ScrollInProgressCheck implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LazyListState listState;

    public ScrollInProgressCheck(LazyListState lazyListState, int kind) {
        this.kind = kind;
        this.listState = lazyListState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(this.listState.isScrollInProgress());
            default:
                return Boolean.valueOf(ChatContentKt.isListScrolled(this.listState));
        }
    }
}
