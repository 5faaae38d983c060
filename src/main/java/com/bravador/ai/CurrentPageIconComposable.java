/*
 * Holds the arguments of one HomeWebBrowserCurrentPageIconView call and replays that call with the
 * Composer it is given, so the icon view can be run as a composable slot.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class CurrentPageIconComposable implements ComposableSlot {
    public final HomeWebBrowserCurrentPageIcon icon;
    public final long color;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public CurrentPageIconComposable(HomeWebBrowserCurrentPageIcon homeWebBrowserCurrentPageIcon, long j, Modifier modifier, boolean z, int i, int i2) {
        this.icon = homeWebBrowserCurrentPageIcon;
        this.color = j;
        this.modifier = modifier;
        this.enabled = z;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set on the stored changed flags before updateChangedFlags, which marks
        // the replayed call as forced so it runs again instead of being skipped.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeWebBrowserCurrentPageComponents.HomeWebBrowserCurrentPageIconView(this.icon, this.color, this.modifier, this.enabled, composer, iUpdateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
