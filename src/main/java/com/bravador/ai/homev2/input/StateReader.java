/*
 * Reads a State holder on demand. Depending on the variant, it returns either a Boolean derived
 * from a stored progress supplier or the held value as a String.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class StateReader implements ActionCallback {
    public final int variant;
    public final State pageOffsetProgress;

    public StateReader(State state, int i) {
        this.variant = i;
        this.pageOffsetProgress = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The state holds a progress supplier; true once progress is positive
                return Boolean.valueOf(((Number) ((ActionCallback) this.pageOffsetProgress.getValue()).invoke()).floatValue() > 0.0f);
            default:
                // Any variant but 0 casts the held value to String, so the state must hold a
                // String or null for this branch.
                return (String) this.pageOffsetProgress.getValue();
        }
    }
}
