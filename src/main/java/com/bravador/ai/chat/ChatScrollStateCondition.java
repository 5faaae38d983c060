/*
 * A zero-argument condition over a lazy list's scroll state and a pending flag read through
 * ChatComposables2.isPendingState. It returns a boxed Boolean.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

public final class ChatScrollStateCondition implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final LazyListState listState;
    public final MutableState pendingState;

    public ChatScrollStateCondition(LazyListState listState, MutableState pendingState, int index) {
        this.index = index;
        this.listState = listState;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke() {
        // Index 0 is true when the list is scrolling or something is pending. Any other index is
        // true only while the list scrolls with nothing pending.
        switch (this.index) {
            case 0:
                return Boolean.valueOf(this.listState.isScrollInProgress() || ChatComposables2.isPendingState(this.pendingState));
            default:
                return Boolean.valueOf(this.listState.isScrollInProgress() && !ChatComposables2.isPendingState(this.pendingState));
        }
    }
}
