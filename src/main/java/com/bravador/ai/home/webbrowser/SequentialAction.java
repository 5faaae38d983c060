/*
 * Combines two actions into one that runs first and then second, and returns Unit. Every variant
 * branch does the same, so the variant passed in does not change what happens.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;

public final class SequentialAction implements ActionCallback {
    public final int variant;
    public final ActionCallback first;
    public final ActionCallback second;

    public SequentialAction(ActionCallback first, ActionCallback second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // If first throws, second is not run and the exception reaches the caller. The results of
        // both calls are discarded.
        switch (this.variant) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 1:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 2:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 3:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 4:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            default:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
        }
    }
}
