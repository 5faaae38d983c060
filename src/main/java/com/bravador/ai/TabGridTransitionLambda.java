/*
 * Captures a timestamp and four states, and on each invoke runs one transition step with them,
 * returning that step's result unchanged.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class TabGridTransitionLambda implements ActionCallback {

    /**
     * Fixed at construction, so every invoke passes the same time value rather than the current
     * time.
     */
    public final long timeMillis;
    public final MutableState expandedState;
    public final MutableState visibleState;
    public final State startState;
    public final State endState;

    public TabGridTransitionLambda(final long timeMillis, final MutableState expandedState, final MutableState visibleState, final State startState, final State endState) {
        super();
        this.timeMillis = timeMillis;
        this.expandedState = expandedState;
        this.visibleState = visibleState;
        this.startState = startState;
        this.endState = endState;
    }

    @Override
    public final Object invoke() {
        final State startState = this.startState;
        final State endState = this.endState;
        // Both MutableStates share a type, so their order here must match runTransitionStep's
        // parameters.
        return MainActivityKt$HomeWebBrowserScreen$runTabGridTransition$2.runTransitionStep(timeMillis, expandedState, visibleState, startState, endState);
    }
}
