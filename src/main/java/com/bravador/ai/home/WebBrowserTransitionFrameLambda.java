/*
 * Restart lambda for HomeWebBrowserPinchGlow. It stores width, height, elevation and modifier from
 * the original call, and invoke re-calls the glow with them and the new composer.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WebBrowserTransitionFrameLambda implements Function2 {
    public final float width;
    public final float height;
    public final float elevation;
    public final Modifier modifier;
    public final int changedFlags;

    public WebBrowserTransitionFrameLambda(float width, float height, float elevation, Modifier modifier, int changedFlags) {
        this.width = width;
        this.height = height;
        this.elevation = elevation;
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
        HomeWebBrowserPinchDestinationIndicatorKt.HomeWebBrowserPinchGlow(this.width, this.height, this.elevation, this.modifier, it, $changed);
        return Unit.INSTANCE;
    }
}
