/*
 * Callback over a single Compose State: kind 0 returns it as a String, kind 1 runs the callback it
 * holds, and other kinds turn its numeric value into a small factor.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.State;

import kotlin.Unit;

import navigation.ActionCallback;

public final class EffectValueAction implements ActionCallback
{
    public final int kind;
    public final State state;

    public EffectValueAction(State state, int kind)
    {
        super();
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0:
                return (String) state.getValue();
            case 1:
                ((ActionCallback) state.getValue()).invoke();
                return Unit.INSTANCE;

            case 2: {
                // Clamping to 0..1 bounds the result to 0..0.02; e.g. 0.5 gives 0.01 and 3 gives
                // 0.02.
                float t = kotlin.ranges.RangesKt.coerceIn(((Number) state.getValue()).floatValue(), 0f, 1f);
                return t * 0.02f;
            }
            default: {
                // Same clamp with factor 0.06, so the result lies in 0..0.06; e.g. 0.5 gives 0.03.
                float t = kotlin.ranges.RangesKt.coerceIn(((Number) state.getValue()).floatValue(), 0f, 1f);
                return t * 0.06f;
            }
        }
    }
}
