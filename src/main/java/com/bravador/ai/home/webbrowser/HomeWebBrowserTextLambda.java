/*
 * Replays a scriptDetailRow call with a stored label and value, so the row can be drawn again on
 * recomposition. The stored flags get their lowest bit set to force that. The constructor takes
 * changed and variant before the two strings.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class HomeWebBrowserTextLambda implements ComposableSlot {
    public final int variant;
    public final String label;
    public final String value;
    public final int changed;

    public HomeWebBrowserTextLambda(int changed, int variant, String label, String value) {
        this.variant = variant;
        this.label = label;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Both branches draw the same row with the same arguments, so the variant does not change
        // the output.
        switch (this.variant) {
            case 0:
                HomeWebBrowserMagicSheetKt.scriptDetailRow(this.label, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                HomeWebBrowserMagicSheetKt.scriptDetailRow(this.label, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
