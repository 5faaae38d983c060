/*
 * Stores the arguments of a magicChevronIcon call so the icon can be drawn again when its Compose
 * scope recomposes. invoke replays the call with the composer it is given.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class HomeWebBrowserChevronLambda implements ComposableSlot {
    public final long color;
    public final HomeWebBrowserMagicChevronDirection direction;
    public final Modifier modifier;
    public final int changed;

    public HomeWebBrowserChevronLambda(long color, HomeWebBrowserMagicChevronDirection direction, Modifier modifier, int changed) {
        this.color = color;
        this.direction = direction;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting the lowest bit of the stored flags before updateChangedFlags marks this as a
        // forced recomposition of the icon.
        HomeWebBrowserMagicSheetKt.magicChevronIcon(this.color, this.direction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
