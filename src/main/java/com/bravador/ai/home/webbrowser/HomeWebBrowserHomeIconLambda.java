/*
 * Replays a homeIconView call with a stored icon, modifier and color, so the view can be drawn
 * again when its Compose scope recomposes. changed is passed with its lowest bit set, and defaults
 * is passed untouched, without updateChangedFlags.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class HomeWebBrowserHomeIconLambda implements ComposableSlot {
    public final int variant;
    public final AndroidBrowserSettingsHomeIcon icon;
    public final Modifier modifier;
    public final Color color;
    public final int changed;
    public final int defaults;

    public HomeWebBrowserHomeIconLambda(AndroidBrowserSettingsHomeIcon icon, Modifier modifier, Color color, int changed, int defaults, int variant) {
        this.variant = variant;
        this.icon = icon;
        this.modifier = modifier;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches make the same call with the same arguments, so the variant does not change
        // what is drawn.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                HomeWebBrowserSettingsSheetKt.homeIconView(this.icon, this.modifier, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                HomeWebBrowserSettingsSheetKt.homeIconView(this.icon, this.modifier, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
