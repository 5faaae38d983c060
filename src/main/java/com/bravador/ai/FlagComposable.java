/*
 * Restart slot that calls StatusIndicators.StatusBadge again with two stored flags and a forced
 * change mask.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class FlagComposable implements ComposableSlot {
    public final boolean enabled;
    public final boolean highlighted;
    public final int changedFlags;

    /**
     * Here the mask comes before the flags. invoke passes enabled and then highlighted, so callers
     * must not swap the two booleans.
     */
    public FlagComposable(int changedFlags, boolean enabled, boolean highlighted) {
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        StatusIndicators.StatusBadge(this.enabled, this.highlighted, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
