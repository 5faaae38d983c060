/*
 * Restart slot that calls one of two gradient composables again with two stored colours, a
 * modifier and a change mask, forcing the call to recompose.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class ColorComposable implements ComposableSlot {
    // Selects which composable this restart lambda re-enters.
    public final int variant;

    /**
     * The colours are kept as raw long values and passed back unchanged to whichever gradient
     * variant selects.
     */
    public final long primaryColor;
    public final long secondaryColor;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * Variant 0 replays GradientBackground. Any other value, negatives included, replays
     * GradientDivider.
     */
    public ColorComposable(long primaryColor, long secondaryColor, Modifier modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i = this.variant;
        Composer composer2 = (Composer) composer;
        switch (i) {
            case 0:
                ((Integer) changed).getClass();
                // ORing 1 into the mask sets Compose's force bit, so the replayed call recomposes
                // rather than being skipped. The Integer argument is only type-checked.
                MainComposables.GradientBackground(this.primaryColor, this.secondaryColor, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ((Integer) changed).getClass();
                MainComposables.GradientDivider(this.primaryColor, this.secondaryColor, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
