/*
 * Adapts a composable call to a two-argument slot. Kind picks which input composable renders the
 * stored InputUiState, and the stored flags go through updateChangedFlags with the lowest bit set.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class HomeV2InputComposeAction implements ComposableSlot {
    public final int kind;
    public final InputUiState state;
    public final int flags;

    /**
     * Arguments arrive in the order state, flags, kind, while the fields are assigned kind first.
     */
    public HomeV2InputComposeAction(InputUiState inputUiState, int i, int i2) {
        this.kind = i2;
        this.state = inputUiState;
        this.flags = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object parameter1, Object parameter2) {
        Composer composer = (Composer) parameter1;
        ((Integer) parameter2).intValue();
        switch (kind) {
            // The empty cases fall through: kind 0 runs case 1's overlay, kind 2 runs case 3's
            // content, and kind 4 runs case 5's dismiss surface.
            case 0: {
            }
            case 1: {
                HomeV2HistorySelectionOverlayKt.HomeV2HistorySelectionOverlay(state, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 2: {
            }
            case 3: {
                HomeV2HistorySelectionOverlayKt.HomeV2HistorySelectionContent(state, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            case 4: {
            }
            case 5: {
                HomeV2SearchBackdropDismissSurfaceKt.HomeV2SearchBackdropDismissSurface(state, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            // Any kind above 5 or below 0 also renders the dismiss surface, the same as cases 4
            // and 5.
            default: {
                HomeV2SearchBackdropDismissSurfaceKt.HomeV2SearchBackdropDismissSurface(state, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
