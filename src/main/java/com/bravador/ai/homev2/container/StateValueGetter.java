/*
 * Reads a Compose State in one of three ways chosen by variant: as a boolean through a helper,
 * unboxed to a Float, or cast to a String.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.State;

public final class StateValueGetter implements navigation.ActionCallback {
    // Selects how the wrapped state value is read.
    public final int variant;
    public final State state;

    public StateValueGetter(State state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Delegates to readBooleanState on the drawer-gesture helper rather than reading
                // the value directly.
                return HomeV2RootViewKt$HomeV2RootView$drawerGestureModifier$1$1.readBooleanState(this.state);
            case 1:
                // Variants 1 to 3 behave identically. The state must hold a Number, or the cast
                // throws.
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            case 2:
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            case 3:
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            default:
                // Any variant above 3 expects a String, or the cast throws.
                return (String) this.state.getValue();
        }
    }
}
