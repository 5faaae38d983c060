/*
 * Writes one MutableState when invoked. Variant 0 sets it to false and 1 sets it to null. Any
 * other value passes the current value, the step 1 and the state to ComposeHelpers.incrementState.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import navigation.ActionCallback;

public final class StateResetAction implements ActionCallback {
    public final int variant;
    public final MutableState state;

    public StateResetAction(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (variant) {
            case 0:
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                state.setValue(null);
                return unit;
            default:
                // The cast needs the state to hold a Number or null; any other type throws
                // ClassCastException here.
                ComposeHelpers.incrementState((Number) state.getValue(), 1, state);
                return unit;
        }
    }
}
