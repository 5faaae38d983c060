/*
 * Evaluates a scroll condition from a LazyListState together with a MutableState each time it is
 * invoked, boxing the Boolean result. Kind 0 asks ChatContentKt.isListScrolledAway and any other
 * kind asks isListAtLatest, each given the same two objects.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

public final class ScrollStateCheck implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LazyListState listState;
    public final MutableState state;

    public ScrollStateCheck(LazyListState lazyListState, MutableState mutableState, int kind) {
        this.kind = kind;
        this.listState = lazyListState;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(ChatContentKt.isListScrolledAway(this.listState, this.state));
            default:
                return Boolean.valueOf(ChatContentKt.isListAtLatest(this.listState, this.state));
        }
    }
}
