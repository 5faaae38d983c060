/*
 * Callback that sets a Boolean state to TRUE when invoked, but only if the flag captured at
 * construction was true; both selector branches behave the same.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import navigation.ActionCallback;

public final class SetTrueIfFlag implements ActionCallback {
    public final int selector;
    public final boolean flag;
    public final MutableState state;

    public SetTrueIfFlag(boolean flag, MutableState state, int selector) {
        this.selector = selector;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // With the flag false nothing is written, and no branch ever writes FALSE, so this
                // callback can only move the state to TRUE.
                if (this.flag) {
                    this.state.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                if (this.flag) {
                    this.state.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
