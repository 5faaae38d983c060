/*
 * Captures one LoginBrandHero call, meaning two float bounds, a modifier and two flag words, and
 * replays it with the same values when its recompose scope restarts.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class HeroSectionContent implements ComposableSlot {
    public final float $maxWidth;
    public final float $maxHeight;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public HeroSectionContent(float f, float f2, Modifier modifier, int i, int i2) {
        this.$maxWidth = f;
        this.$maxHeight = f2;
        this.$modifier = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only $$changed gets the forced bit. $$default is passed through unchanged, so a
        // parameter that took its default value in the first call takes it again on replay.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoginParityComponents.LoginBrandHero(this.$maxWidth, this.$maxHeight, this.$modifier, composer, $changed, this.$$default);
        return Unit.INSTANCE;
    }
}
