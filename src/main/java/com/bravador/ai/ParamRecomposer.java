/*
 * Replays one of five glyph or icon composables with a stored modifier, color, float and changed
 * flags whenever it is invoked with a Composer, as a recomposition restart does. Selector 0 draws
 * StrokedGlyph, 1 OutlinedGlyph, 2 LinedGlyph, 3 StrokedIcon and any other value
 * ChatComposerStateHeaderKt.XIcon. All five take the float, the flags, the color, the Composer and
 * the modifier in that order.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatComposerStateHeaderKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class ParamRecomposer implements ComposableSlot {
    public final int $$changed;
    /**
     * Float argument handed first to each composable.
     */
    public final float $$default;
    /**
     * Color held in its packed long form and passed on unchanged.
     */
    public final long $color;
    public final Modifier $share;
    public final int selector;

    /**
     * General form: the selector is the last argument and decides the branch.
     */
    public ParamRecomposer(Modifier modifier, long j, float f, int i, int i2) {
        this.selector = i2;
        this.$share = modifier;
        this.$color = j;
        this.$$default = f;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // The Integer is unboxed only, so null throws; its value is ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored flags gain bit 0 before updateChangedFlags, forcing the replayed
                // composable to run.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier = this.$share;
                AppDispatchers.StrokedGlyph(this.$$default, iUpdateChangedFlags, this.$color, composer, modifier);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier2 = this.$share;
                AppDispatchers.OutlinedGlyph(this.$$default, iUpdateChangedFlags2, this.$color, composer2, modifier2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier3 = this.$share;
                AppDispatchers.LinedGlyph(this.$$default, iUpdateChangedFlags3, this.$color, composer3, modifier3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier4 = this.$share;
                AppDispatchers.StrokedIcon(this.$$default, iUpdateChangedFlags4, this.$color, composer4, modifier4);
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier5 = this.$share;
                ChatComposerStateHeaderKt.XIcon(this.$$default, iUpdateChangedFlags5, this.$color, composer5, modifier5);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes the selector at 4, which no case label matches, so instances built here always reach
     * the default XIcon branch.
     */
    public ParamRecomposer(long j, Modifier modifier, float f, int i) {
        this.selector = 4;
        this.$color = j;
        this.$share = modifier;
        this.$$default = f;
        this.$$changed = i;
    }
}
