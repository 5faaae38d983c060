/*
 * Adapts a captured state flow and saved change flags into a two-argument composable slot that
 * re-invokes PageQuestionComposables.PageQuestionProgress with the given composer. Every variant
 * value reaches the same call.
 */
package com.bravador.ai.homev2.adapters.browser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;

import navigation.ComposableSlot;

public final class BrowserContentComposable implements ComposableSlot {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final StateFlow state;
    public final int changedFlags;

    public BrowserContentComposable(StateFlow state, int changedFlags, int variant) {
        this.variant = variant;
        this.state = state;
        this.changedFlags = changedFlags;
    }

    /**
     * The incoming change argument is unboxed but ignored. Only the flags captured at construction
     * feed the call, after bit 0 is set and updateChangedFlags adjusts them.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selected = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (selected) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PageQuestionComposables.PageQuestionProgress(state, composer, updateChangedFlags);
                break;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PageQuestionComposables.PageQuestionProgress(state, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
