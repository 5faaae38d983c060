package com.bravador.ai.homev2.content;

import kotlin.v;

/**
 * Both kinds run the action, discard its result and return v.a. The kind field does not change
 * behavior.
 */
public final class RunAndReturnUnit implements s4.a_2 {
    public final int kind;
    public final s4.a_2 action;

    public RunAndReturnUnit(s4.a_2 actionCallback, int kind) {
        this.kind = kind;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return v.a;
            default:
                this.action.invoke();
                return v.a;
        }
    }
}
