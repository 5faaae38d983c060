/*
 * Restart lambda for HomeWebBrowserPinchGlowLayer. It captures the center, both radii, the color
 * list and the modifier, and invoke re-calls the glow layer with them and the new composer. The
 * list is kept by reference, so changes made to it elsewhere show up on the next restart.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeWhatsNewListLambda implements Function2 {
    public final float x;
    public final float y;
    public final float radiusX;
    public final float radiusY;
    public final List colors;
    public final Modifier modifier;
    public final int changedFlags;

    public HomeWhatsNewListLambda(float x, float y, float radiusX, float radiusY, List colors, Modifier modifier, int changedFlags) {
        this.x = x;
        this.y = y;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.colors = colors;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer it = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 forces the body to run on restart, and the changed argument passed to invoke is
        // ignored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HomeWebBrowserPinchDestinationIndicatorKt.HomeWebBrowserPinchGlowLayer(this.x, this.y, this.radiusX, this.radiusY, this.colors, this.modifier, it, $changed);
        return Unit.INSTANCE;
    }
}
