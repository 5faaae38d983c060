/*
 * Replays one of a live input component's two composables, Content or Overlay, as a composable
 * slot with a stored modifier and changed mask.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class HomeV2InputSectionLambda implements ComposableSlot {
    public final HomeV2LiveInputComponent $content;
    public final int $$changed;
    public final Modifier $modifier;
    public final int mode;

    public HomeV2InputSectionLambda(HomeV2LiveInputComponent homeV2LiveInputComponent, Modifier modifier, int i, int i2) {
        this.mode = i2;
        this.$content = homeV2LiveInputComponent;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Mode 0 draws Content, and any other mode draws Overlay. The mask gets its low bit set
        // and passes through updateChangedFlags; the second slot argument is unused.
        switch (this.mode) {
            case 0:
                this.$content.Content(this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
            default:
                this.$content.Overlay(this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
