/*
 * Reads two Compose State values when invoked and returns them, cast to String, as a Pair in
 * first, second order. Both switch branches build the same pair.
 */
package com.bravador.ai;

import androidx.compose.runtime.State;

import kotlin.Pair;

import navigation.ActionCallback;

public final class StatePairProvider implements ActionCallback {

    public final int kind;

    public final State firstState;

    public final State secondState;

    public StatePairProvider(State firstState, State secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A non-String value throws ClassCastException, while null values pass the cast.
                return new Pair((String) this.firstState.getValue(), (String) this.secondState.getValue());
            default:
                return new Pair((String) this.firstState.getValue(), (String) this.secondState.getValue());
        }
    }
}
