/*
 * Produces a Rect from a Compose State on demand. Kind 0 hands the state to
 * ChatContentKt.readRectState. Any other kind expects the state to hold a Function0, reads it,
 * calls it and casts the result to Rect.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;

public final class RectStateReader implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final State state;

    public RectStateReader(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt.readRectState(this.state);
            default:
                return (Rect) ((kotlin.jvm.functions.Function0) this.state.getValue()).invoke();
        }
    }
}
