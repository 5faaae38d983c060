package com.bravador.ai.homev2.content;

import kotlin.Unit;

/**
 * Both kinds run the action, discard its result and return kotlin.Unit.INSTANCE. The kind field does not change
 * behavior.
 */
public final class RunAndReturnUnit implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public RunAndReturnUnit(kotlin.jvm.functions.Function0 actionCallback, int kind) {
        this.kind = kind;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
