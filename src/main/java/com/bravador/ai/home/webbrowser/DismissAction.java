/*
 * Wraps a callback so that invoking it also writes a Boolean visibility state, with the type
 * chosen at construction picking the order of the two steps and the value written.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import navigation.ActionCallback;

public final class DismissAction implements ActionCallback {
    public final int $type;
    public final ActionCallback callback;
    public final MutableState visibleState;

    public DismissAction(ActionCallback actionCallback, MutableState mutableState, int i) {
        this.$type = i;
        this.callback = actionCallback;
        this.visibleState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Type 0 writes false before the callback runs, so the callback already sees the hidden
        // state; type 1 runs the callback and then writes true; any other type runs the callback
        // and then writes false.
        switch ($type) {
            case 0:
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke();
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke();
                this.visibleState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke();
                this.visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
