/*
 * Clears a pending value and then passes the stored string to the callback currently held in
 * callbackState.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ClearAndNotifyAction implements ActionCallback {
    public final int classId;
    public final String value;
    public final MutableState pendingState;
    public final State callbackState;

    public ClearAndNotifyAction(String value, MutableState pendingState, State callbackState, int classId) {
        this.classId = classId;
        this.value = value;
        this.pendingState = pendingState;
        this.callbackState = callbackState;
    }

    @Override
    public final Object invoke() {
        // Every classId value, including ones other than 0 and 1, runs the same two steps:
        // pendingState is set to null first, then the callback receives value.
        switch (this.classId) {
            case 0:
                this.pendingState.setValue(null);
                ((ValueCallback2) this.callbackState.getValue()).invoke(this.value);
                return Unit.INSTANCE;
            case 1:
                this.pendingState.setValue(null);
                ((ValueCallback2) this.callbackState.getValue()).invoke(this.value);
                return Unit.INSTANCE;
            default:
                this.pendingState.setValue(null);
                ((ValueCallback2) this.callbackState.getValue()).invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
