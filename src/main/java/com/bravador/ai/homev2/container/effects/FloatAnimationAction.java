/*
 * Derives animation values from a float offset held in a MutableState and an extent value. Every
 * kind first computes progress as (offset + value) / value clamped to 0..1, or 0 when value is not
 * positive; kind 0 returns that progress, kind 1 scales it back by value, and other kinds return a
 * quadratic offset.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

public final class FloatAnimationAction implements ActionCallback
{
    public final int kind;
    public final MutableState state;
    public final float value;

    public FloatAnimationAction(float value, MutableState state, int kind)
    {
        super();
        this.kind = kind;
        this.value = value;
        this.state = state;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0: {
                float floatValue = ((Number) state.getValue()).floatValue();
                // Example: value 100 and offset -40 give 60 / 100 = 0.6; offset -150 clamps to 0
                // and offset 20 clamps to 1.
                return !(value <= 0.0f) ? kotlin.ranges.RangesKt.coerceIn((floatValue + value) / value, 0.0f, 1.0f) : 0.0f;
            }
            case 1: {
                float floatValue = ((Number) state.getValue()).floatValue();
                // Example: value 100 and offset -40 give progress 0.6 and a result of 60.
                return (!(value <= 0.0f) ? kotlin.ranges.RangesKt.coerceIn((floatValue + value) / value, 0.0f, 1.0f) : 0.0f) * value;
            }
            default: {
                float floatValue = ((Number) state.getValue()).floatValue();
                float result = 0.0f;
                float progress;
                if (value <= 0.0f) {
                    progress = 0.0f;
                } else {
                    progress = kotlin.ranges.RangesKt.coerceIn((floatValue + value) / value, 0.0f, 1.0f);
                }
                // Quadratic offset that shrinks to zero as progress reaches 1
                if (!(progress >= 1.0f)) {
                    float remaining = 1.0f - progress;
                    // With value 100 and progress 0.5 this is -100 * 0.34 * 0.25 = -8.5; at
                    // progress 0 it is -34.
                    result = -value * 0.34f * remaining * remaining;
                }
                return result;
            }
        }
    }
}
