/*
 * Small action on one captured MutableState, picked by kind. Kind 0 switches a toggle off through
 * setToggleState, and kind 1 returns the held Rect. Kinds 2 and 3 clear the state to null, and any
 * other kind writes false.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;
import kotlin.Unit;

public final class ChatRectStateLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;

    public ChatRectStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatComposables2.setToggleState(state, false);
                return Unit.INSTANCE;
            case 1:
                // A null value passes the cast and is returned, while a value that is not a Rect
                // throws ClassCastException.
                Rect rect = (Rect) state.getValue();
                return rect;
            case 2:
                state.setValue(null);
                return Unit.INSTANCE;
            case 3:
                state.setValue(null);
                return Unit.INSTANCE;
            default:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
