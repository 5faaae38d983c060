/*
 * Reads the current value of one State when invoked. Depending on kind, it returns that value,
 * invokes it as a callback, or hands the State to an AppDispatchers helper. The value is fetched
 * at each invoke, not at construction, so it reflects the state's latest value.
 */
package com.bravador.ai;

import androidx.compose.runtime.State;

import com.bravador.ai.home.HomeWebBrowserState;

import navigation.ActionCallback;

public final class StateReadAction implements ActionCallback {

    public final int kind;
    public final State source;

    public StateReadAction(final State source, final int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kinds 1, 3, 7 and 9 and any unlisted value invoke the stored callback and return Unit.
        // Kinds 0 and 8 both use deriveStateValue. A stored value of the wrong type makes the cast
        // throw ClassCastException.
        switch (kind) {
            case 10 -> {
                return (HomeWebBrowserState) source.getValue();
            }
            case 9 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 8 -> {
                return AppDispatchers.deriveStateValue(source);
            }
            case 7 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 6 -> {
                return (String) source.getValue();
            }
            case 5 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                // The callback must return a Boolean. A null result makes the unboxing on the next
                // line throw, so the caller never receives null from this branch.
                Boolean result = (Boolean) callback.invoke();
                result.booleanValue();
                return result;
            }
            case 4 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                // Returns true whatever the callback itself returned.
                return Boolean.TRUE;
            }
            case 3 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 2 -> {
                return AppDispatchers.computeStateValue(source);
            }
            case 1 -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 0 -> {
                return AppDispatchers.deriveStateValue(source);
            }
            default -> {
                ActionCallback callback = (ActionCallback) source.getValue();
                callback.invoke();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
