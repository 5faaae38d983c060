/*
 * Drives the browser collapse controller from a flow of boolean pairs. Each emission first sets
 * suppression from the pair's first flag. It then takes one of three paths: clear the pending
 * collapse and refresh; reset; or mark the collapse dismissed and pending and snap the animation
 * to full progress. A focus request in visibilityState, or allowed being false, keeps emissions
 * off the collapse path.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.State;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class HomeV2BrowserCollapseCollector implements FlowCollector {
    public final HomeV2InputState controller;
    /**
     * False blocks the collapse path exactly as an active focus request does.
     */
    public final boolean allowed;
    public final State visibilityState;

    public HomeV2BrowserCollapseCollector(HomeV2InputState homeV2InputState, boolean z, State state) {
        this.controller = homeV2InputState;
        this.allowed = z;
        this.visibilityState = state;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Pair pair = (Pair) obj;
        boolean zBooleanValue = ((Boolean) pair.component1()).booleanValue();
        boolean zBooleanValue2 = ((Boolean) pair.component2()).booleanValue();
        HomeV2BrowserCollapseController homeV2BrowserCollapseController = this.controller.getStateSyncer();
        // z is true when focus is requested or collapsing is not allowed; it routes the emission
        // to the reset branch and forces that reset to happen.
        boolean z = ((HomeV2Focus) this.visibilityState.getValue()).requested || !this.allowed;
        CollapseAnimationState collapseAnimationState = homeV2BrowserCollapseController.getAnimation();
        homeV2BrowserCollapseController.setSuppressed(zBooleanValue);
        Unit unit = Unit.INSTANCE;
        // First flag false: any pending collapse is cleared, and refresh lets the controller
        // recompute its state.
        if (!zBooleanValue) {
            homeV2BrowserCollapseController.setPending(false);
            homeV2BrowserCollapseController.refresh();
        } else if (!zBooleanValue2 || z) {
            if (z || !homeV2BrowserCollapseController.getPending()) {
                homeV2BrowserCollapseController.reset();
            }
        } else {
            // z2 is false only when a collapse is already pending at progress 1.0, so a repeated
            // emission does not restart the animation; pending=true with progress 0.5 gives
            // z2=true and a snap.
            boolean z2 = (homeV2BrowserCollapseController.getPending() && collapseAnimationState.getProgress() == 1.0f) ? false : true;
            homeV2BrowserCollapseController.setDismissed(true);
            homeV2BrowserCollapseController.attachedTab = null;
            homeV2BrowserCollapseController.setPending(true);
            if (z2) {
                collapseAnimationState.reset();
                // Generation is bumped after reset so the run counts as new before progress and
                // target are both pinned at 1.0.
                collapseAnimationState.setGeneration(collapseAnimationState.getGeneration() + 1);
                collapseAnimationState.setProgress(1.0f);
                collapseAnimationState.setTargetProgress(1.0f);
                // Snap is published only after the animation state already holds its final values.
                homeV2BrowserCollapseController.publish(HomeV2BrowserCollapseMotion.Snap);
            }
        }
        return unit;
    }
}
