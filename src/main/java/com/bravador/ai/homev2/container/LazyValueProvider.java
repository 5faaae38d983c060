/*
 * Zero-argument callback over a single untyped source whose meaning the variant fixes: a
 * transition, a state holding a callback, or a cancellable continuation. A source of the wrong
 * type fails with ClassCastException on invoke.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

import navigation.ActionCallback;

public final class LazyValueProvider implements ActionCallback {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final Object source;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return ((Transition) source).getTargetState();
            case 1:
                // Reads the state at call time, so the callback invoked is the current one, and
                // its result must be a Rect.
                return (Rect) ((ActionCallback) ((State) source).getValue()).invoke();
            default:
                // Resumes the waiting continuation if it is still active.
                CancellableContinuation continuation = (CancellableContinuation) source;
                if (continuation.isActive()) {
                    continuation.resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
        }
    }

    public LazyValueProvider(Object source, int variant) {
        this.variant = variant;
        this.source = source;
    }
}
