/*
 * Single-argument callback that forwards its input to the value currently held in a Compose State.
 * It reads the State on every call, so the newest target receives each value.
 */
package com.bravador.ai;

import androidx.compose.runtime.State;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class StateCallback implements ValueCallback2 {
    /**
     * Variants 0 and 1 both pass the Float input, tagged "webview-listener", to a ComposableSlot.
     * Any other value passes a String to a ValueCallback2.
     */
    public final int variant;

    public final State state;

    public StateCallback(State state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The State's value is cast to the type the variant expects, so the State must hold a
        // ComposableSlot for variants 0 and 1 and a ValueCallback2 otherwise.
        State state = this.state;
        switch (i) {
            case 0:
                ((Float) obj).floatValue();
                ((ComposableSlot) state.getValue()).invoke("webview-listener", (Float) obj);
                break;
            case 1:
                ((Float) obj).floatValue();
                ((ComposableSlot) state.getValue()).invoke("webview-listener", (Float) obj);
                break;
            default:
                ((ValueCallback2) state.getValue()).invoke((String) obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
