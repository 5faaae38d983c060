/*
 * Stores the arguments of one HomeV2InputComposable call and replays that call, with the same
 * values, whenever this slot is invoked with a composer.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class HomeV2InputComposable2 implements ComposableSlot {
    public final HomeV2InputState viewModel;
    public final String userId;
    public final Modifier modifier;
    public final boolean withHandle;
    public final boolean withShadow;
    public final boolean translucent;
    public final boolean visible;
    public final ComposableSlot surfaceContent;
    /**
     * Changed-flags recorded from the original call. They are replayed in place of any flag passed
     * to invoke.
     */
    public final int changed;

    public HomeV2InputComposable2(HomeV2InputState homeV2InputState, String str, Modifier modifier, boolean z, boolean z2, boolean z3, boolean z4, ComposableSlot composableSlot, int i) {
        this.viewModel = homeV2InputState;
        this.userId = str;
        this.modifier = modifier;
        this.withHandle = z;
        this.withShadow = z2;
        this.translucent = z3;
        this.visible = z4;
        this.surfaceContent = composableSlot;
        this.changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second invoke argument is ignored. Bit 0 is set on the stored flags so the replayed
        // call runs rather than being skipped as unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeV2InputComposableKt.HomeV2InputComposable(this.viewModel, this.userId, this.modifier, this.withHandle, this.withShadow, this.translucent, this.visible, this.surfaceContent, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
