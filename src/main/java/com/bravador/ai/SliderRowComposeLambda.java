/*
 * Captures the arguments of one AppDispatchers.SliderRow call and reruns that call with the
 * Composer passed to invoke, returning Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class SliderRowComposeLambda implements ComposableSlot {
    public final float value;
    public final boolean enabled;
    public final float step;
    public final Modifier modifier;
    public final ComposableContent onValueChange;
    public final int changedFlags;

    public SliderRowComposeLambda(float value, boolean enabled, float step, Modifier modifier, ComposableContent onValueChange, int changedFlags) {
        this.value = value;
        this.enabled = enabled;
        this.step = step;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the captured mask so the rerun is forced, and only one mask is passed
        // because SliderRow takes no default mask.
        AppDispatchers.SliderRow(this.value, this.enabled, this.step, this.modifier, this.onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
