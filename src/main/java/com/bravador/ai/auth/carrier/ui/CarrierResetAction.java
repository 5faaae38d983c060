/*
 * Resets a pair of MutableStates, with kind choosing how. Kind 1 installs a new BrowserSyncAccount
 * only while loading holds false. Kind 0 sets both states to false. Kind 2 and every other kind
 * clear loading to false and set state to null.
 */
package com.bravador.ai.auth.carrier.ui;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.tabbitspace.BrowserSyncAccount;

import kotlin.Unit;

import navigation.ActionCallback;

public final class CarrierResetAction implements ActionCallback {
    public final int kind;
    public final MutableState loading;
    public final MutableState state;

    public CarrierResetAction(int kind, MutableState loading, MutableState state) {
        this.kind = kind;
        this.loading = loading;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1:
                MutableState state = loading;
                // The cast unboxes the value, so a null in loading throws NullPointerException. A
                // true value skips the update.
                if (!(Boolean) state.getValue()) {
                    this.state.setValue(new BrowserSyncAccount(false, 3));
                }
                return Unit.INSTANCE;
            case 2:
                MutableState state1 = loading;
                Boolean b2 = Boolean.FALSE;
                state1.setValue(b2);
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 0:
                state = loading;
                b2 = Boolean.FALSE;
                state.setValue(b2);
                // Only this branch writes Boolean.FALSE into state instead of null.
                this.state.setValue(b2);
                return Unit.INSTANCE;
            default:
                state = loading;
                b2 = Boolean.FALSE;
                state.setValue(b2);
                this.state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
