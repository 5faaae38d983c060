/*
 * Forwards every global layout pass of the observed view tree to AppDispatchers.updateLayoutState.
 * Each call passes the same view, android.graphics.Rect, Density and MutableState objects captured
 * at construction.
 */
package com.bravador.ai;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Rect rect;
    public final Density density;
    public final MutableState state;

    public LayoutListener(View view, Rect rect, Density density, MutableState state) {
        this.view = view;
        this.rect = rect;
        this.density = density;
        this.state = state;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AppDispatchers.updateLayoutState(this.view, this.rect, this.density, this.state);
    }
}
