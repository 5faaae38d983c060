/*
 * Composable slot over the home input state that restarts one of two effect composables with saved
 * change flags. Variant 0 runs the browser preferences effect, and every other value runs the
 * browser collapse effects.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.text.CommonUtils;

import com.bravador.ai.homev2.input.HomeV2BrowserCollapseEffectsKt;
import com.bravador.ai.homev2.input.HomeV2InputState;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class InputComposable implements ComposableSlot {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final HomeV2InputState inputState;
    public final int changedFlags;

    public InputComposable(HomeV2InputState inputState, int changedFlags, int variant) {
        this.variant = variant;
        this.inputState = inputState;
        this.changedFlags = changedFlags;
    }

    /**
     * The change argument passed at call time is unboxed and dropped. In either branch, the flags
     * captured at construction get bit 0 set and go through updateChangedFlags before use.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selected = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (selected) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CommonUtils.BrowserPreferencesEffect(inputState, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeV2BrowserCollapseEffectsKt.BrowserCollapseEffects(inputState, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
