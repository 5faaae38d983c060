/*
 * Reports whether the captured ScrollState can scroll at all, returning true when its maximum
 * scroll value is above 0; every kind gives the same answer.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.ScrollState;

public final class ChatScrollCanScrollLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ScrollState scrollState;

    public ChatScrollCanScrollLambda(ScrollState scrollState, int kind) {
        this.kind = kind;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return scrollState.getMaxValue() > 0;
            case 1:
                return scrollState.getMaxValue() > 0;
            case 2:
                return scrollState.getMaxValue() > 0;
            default:
                return scrollState.getMaxValue() > 0;
        }
    }
}
