/*
 * Callback over a read-only Compose State whose kind picks the behaviour: kind 0 returns the held
 * SessionSnapshot, and any other kind treats the held value as a callback, runs it and returns its
 * Boolean result.
 */
package com.bravador.ai.homev2.container.actions;

import androidx.compose.runtime.State;

import com.bravador.ai.auth.SessionSnapshot;

import navigation.ActionCallback;

public final class AuthStateAction implements ActionCallback {

    public final int kind;
    public final State state;

    public AuthStateAction(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return (SessionSnapshot) state.getValue();
            default: {
                Boolean v = (Boolean) ((ActionCallback) state.getValue()).invoke();
                v.booleanValue();
                return v;
            }
        }
    }
}
