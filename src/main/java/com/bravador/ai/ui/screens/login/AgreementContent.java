/*
 * Holds the arguments of one AgreementControl call so the Compose runtime can run that call again
 * by itself when its recompose scope is invalidated. invoke is the only entry point, and it
 * rebuilds the call from the final fields.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

/**
 * Restart block for AgreementControl. It replays the call with the captured agreed flag, size, inner size
 * and modifier.
 */
public final class AgreementContent implements ComposableSlot {
    public final boolean $agreed;
    public final float $size;
    public final float $innerSize;
    public final Modifier $modifier;
    public final int $$changed;

    public AgreementContent(boolean z, float f, float f2, Modifier modifier, int i) {
        this.$agreed = z;
        this.$size = f;
        this.$innerSize = f2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags marks the replay as forced, so
        // AgreementControl does not skip based only on the captured flags. The second invoke
        // argument is unboxed, but its value is never used.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoginParityComponents.AgreementControl(this.$agreed, this.$size, this.$innerSize, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
