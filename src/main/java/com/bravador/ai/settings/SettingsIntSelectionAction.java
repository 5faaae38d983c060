/*
 * A callback that compares a shared integer state with a fixed expected value and sets a boolean
 * state only on a match. Kind 0 sets the flag true, and every other kind sets it false. On a
 * mismatch it leaves the flag untouched.
 */
package com.bravador.ai.settings;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

public final class SettingsIntSelectionAction implements ActionCallback {
    public final int kind;
    public final int expected;
    public final MutableIntState currentValueState;
    public final MutableState flagState;

    /**
     * The constructor takes kind last, after both states.
     */
    public SettingsIntSelectionAction(int expected, MutableIntState mutableIntState, MutableState mutableState, int kind) {
        this.kind = kind;
        this.expected = expected;
        this.currentValueState = mutableIntState;
        this.flagState = mutableState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The current value is read at invoke time, not at construction. For example, with
                // expected = 2, kind 0 and a current value of 2, the flag becomes true; a current
                // value of 3 leaves it unchanged.
                if (this.currentValueState.getIntValue() == this.expected) {
                    this.flagState.setValue(Boolean.TRUE);
                }
                return kotlin.Unit.INSTANCE;
            // Kind 1 and the default branch behave the same.
            case 1:
                if (this.currentValueState.getIntValue() == this.expected) {
                    this.flagState.setValue(Boolean.FALSE);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (this.currentValueState.getIntValue() == this.expected) {
                    this.flagState.setValue(Boolean.FALSE);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
