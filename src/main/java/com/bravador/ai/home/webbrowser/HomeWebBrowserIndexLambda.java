/*
 * Replays a HomeWebBrowserSettingsListCardRow call for the row at index out of count, drawing the
 * stored content slot inside it. invoke supplies the composer and passes the stored flags with the
 * lowest bit set to force recomposition.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class HomeWebBrowserIndexLambda implements ComposableSlot {
    public final int index;
    public final int count;
    public final ComposableSlot content;
    public final int changed;

    public HomeWebBrowserIndexLambda(int index, int count, ComposableSlot content, int changed) {
        this.index = index;
        this.count = count;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsListCardRow(this.index, this.count, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
