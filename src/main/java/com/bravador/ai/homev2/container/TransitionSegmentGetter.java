/*
 * Returns the Transition's current segment, its initial and target states, each time it is
 * invoked.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.animation.core.Transition;

public final class TransitionSegmentGetter implements navigation.ActionCallback {
    public final Transition transition;

    public TransitionSegmentGetter(Transition transition) {
        this.transition = transition;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        return this.transition.getSegment();
    }
}
