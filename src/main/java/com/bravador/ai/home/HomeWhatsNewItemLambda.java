/*
 * Restart lambda for PinchDestinationPill. It stores the label, detail, active, highlighted, color
 * and enabled arguments from the original call, and invoke re-calls the pill with them unchanged.
 * Only the composer comes from the restart.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeWhatsNewItemLambda implements Function2 {
    public final String label;
    public final String detail;
    public final boolean active;
    public final boolean highlighted;
    public final long color;
    public final boolean enabled;
    public final int changedFlags;

    public HomeWhatsNewItemLambda(String label, String detail, boolean active, boolean highlighted, long color, boolean enabled, int changedFlags) {
        this.label = label;
        this.detail = detail;
        this.active = active;
        this.highlighted = highlighted;
        this.color = color;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer it = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 forces the body to run on restart, and the changed argument passed to invoke is
        // ignored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HomeWebBrowserPinchDestinationIndicatorKt.PinchDestinationPill(this.label, this.detail, this.active, this.highlighted, this.color, this.enabled, it, $changed);
        return Unit.INSTANCE;
    }
}
