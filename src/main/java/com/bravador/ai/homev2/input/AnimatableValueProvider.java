/*
 * Wraps an Animatable as a no-argument callback that returns its current value boxed as a Float,
 * so callers read the animation at the moment they need it.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.animation.core.Animatable;

import navigation.ActionCallback;

public final class AnimatableValueProvider implements ActionCallback {
    public final int variant;
    public final Animatable animatable;

    public AnimatableValueProvider(Animatable animatable, int i) {
        this.variant = i;
        this.animatable = animatable;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        float floatValue;
        switch (this.variant) {
            case 0:
                // Every variant reads the value the same way. The Animatable's value must be a
                // Number, or the cast throws ClassCastException.
                floatValue = ((Number) this.animatable.getValue()).floatValue();
                break;
            case 1:
                floatValue = ((Number) this.animatable.getValue()).floatValue();
                break;
            default:
                floatValue = ((Number) this.animatable.getValue()).floatValue();
                break;
        }
        return Float.valueOf(floatValue);
    }
}
