package com.bravador.ai.settings;

import androidx.compose.runtime.State;

public final class SpeedSliderChangeHandler implements kotlin.jvm.functions.Function1 {
    public final boolean enabled;
    public final int maxSteps;
    public final State speedState;
    public final State stepState;

    public SpeedSliderChangeHandler(boolean enabled, int maxSteps, State speedState, State stepState) {
        super();
        this.enabled = enabled;
        this.maxSteps = maxSteps;
        this.speedState = speedState;
        this.stepState = stepState;
    }

    @Override
    public final Object invoke(Object object) {
        // Returns true only when enabled is set. Otherwise the value is ignored, neither callback
        // runs, and false is returned.
        float value = (Float) object;
        boolean handled = false;
        if (this.enabled) {
            // Round the slider position to a step and keep it within [0, maxSteps].
            int step = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(value), 0, this.maxSteps);
            ((kotlin.jvm.functions.Function1) this.speedState.getValue()).invoke((float) step);
            ((kotlin.jvm.functions.Function1) this.stepState.getValue()).invoke(step);
            // Both callbacks received the same clamped step, first as a float and then as an int.
            handled = true;
        }
        return handled;
    }
}
