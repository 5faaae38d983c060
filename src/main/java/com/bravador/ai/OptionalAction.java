/*
 * Wraps an action so that it can run as a no-argument callback returning Unit.
 */
package com.bravador.ai;

import kotlin.Unit;
import navigation.ActionCallback;

// Kind 0 always runs the action; other kinds skip a null action.
public final class OptionalAction implements ActionCallback {
    public final ActionCallback action;
    public final int kind;

    public OptionalAction(ActionCallback callback, int kind) {
        this.kind = kind;
        this.action = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A null action here throws NullPointerException.
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // The field is copied to a local before the null check and the call.
                ActionCallback callback = this.action;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
