/*
 * Restart block for SmsLoginLayout. It keeps the three vertical offsets, the scroll state, the
 * keyboard visibility flag and three child slots, and replays the layout with them whenever the
 * scope restarts.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class SmsLoginScrollContent implements ComposableSlot {
    public final float $heroTop;
    public final float $heroSize;
    public final float $formTop;
    /**
     * The same ScrollState instance is handed back on replay, so the scroll position it holds
     * carries over instead of starting fresh.
     */
    public final ScrollState $scrollState;
    public final boolean $imeVisible;
    /**
     * The hero, form and agreement slots are passed on as objects. invoke itself does not run any
     * of them.
     */
    public final ComposableSlot $heroContent;
    public final ComposableSlot $formContent;
    public final ComposableSlot $agreementContent;
    public final int $$changed;

    public SmsLoginScrollContent(float f, float f2, float f3, ScrollState scrollState, boolean z, ComposableSlot composableSlot, ComposableSlot composableSlot2, ComposableSlot composableSlot3, int i) {
        this.$heroTop = f;
        this.$heroSize = f2;
        this.$formTop = f3;
        this.$scrollState = scrollState;
        this.$imeVisible = z;
        this.$heroContent = composableSlot;
        this.$formContent = composableSlot2;
        this.$agreementContent = composableSlot3;
        this.$$changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set so the replayed layout call counts as forced. The second invoke
        // argument is unboxed but unused.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SmsLoginLayoutKt.SmsLoginLayout(this.$heroTop, this.$heroSize, this.$formTop, this.$scrollState, this.$imeVisible, this.$heroContent, this.$formContent, this.$agreementContent, composer, $changed);
        return Unit.INSTANCE;
    }
}
