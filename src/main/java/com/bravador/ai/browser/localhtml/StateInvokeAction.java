/*
 * A callback that reads the ActionCallback currently stored in a Compose State, invokes it and
 * returns Unit. Both kind branches do the same. The State is read at call time, so the most
 * recently stored callback is the one that runs.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class StateInvokeAction implements ActionCallback {
    public final int kind;
    public final State state;

    public StateInvokeAction(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ((ActionCallback) state.getValue()).invoke();
                    break;
                }
            default:
                {
                    ((ActionCallback) state.getValue()).invoke();
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
