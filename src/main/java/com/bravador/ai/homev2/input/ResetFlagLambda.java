/*
 * Resets a single MutableState when invoked: mode 2 sets it to null, and every other mode sets it
 * to Boolean false.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import navigation.ActionCallback;

public final class ResetFlagLambda implements ActionCallback {
    public final int mode;
    public final MutableState $state;

    public ResetFlagLambda(MutableState mutableState, int i) {
        this.mode = i;
        this.$state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Modes 0 and 1 and the default branch all store false, so the state must accept a Boolean
        // in those modes and null in mode 2.
        switch (this.mode) {
            case 0:
                this.$state.setValue(Boolean.FALSE);
                break;
            case 1:
                this.$state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.$state.setValue(null);
                break;
            default:
                this.$state.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
