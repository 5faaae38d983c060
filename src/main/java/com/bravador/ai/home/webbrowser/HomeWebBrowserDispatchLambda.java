/*
 * Replays one of three composables that each take a text and an action: variant 0 draws
 * ScriptMessageDialog, variant 1 draws ScriptError, and any other value draws clearTimeRow. The
 * caller gives the variant. The stored changed flags are passed with the lowest bit set to force
 * recomposition.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class HomeWebBrowserDispatchLambda implements ComposableSlot {
    public final int variant;
    public final ActionCallback action;
    public final String text;
    public final int changed;

    public HomeWebBrowserDispatchLambda(String text, ActionCallback action, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                HomeWebBrowserMagicSheetKt.ScriptMessageDialog(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                HomeWebBrowserMagicSheetKt.ScriptError(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                HomeWebBrowserSettingsSheetKt.clearTimeRow(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
