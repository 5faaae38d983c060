/*
 * Reads the layout coordinates held in coordinatesState, stores their bounds in the root layout
 * into boundsState, and then sets measuredState to true. Missing or detached coordinates give
 * Rect.Zero, so the bounds state is always written before the measured flag is raised.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;

import kotlin.Unit;
import navigation.ActionCallback;

public final class AnchorBoundsUpdater implements ActionCallback {
    public final MutableState coordinatesState;
    public final MutableState boundsState;
    public final MutableState measuredState;

    public AnchorBoundsUpdater(MutableState coordinatesState, MutableState boundsState, MutableState measuredState) {
        this.coordinatesState = coordinatesState;
        this.boundsState = boundsState;
        this.measuredState = measuredState;
    }

    @Override
    public final Object invoke() {
        Rect rectBoundsInRoot;
        // The state is cast to LayoutCoordinates, so it must hold that type or null.
        LayoutCoordinates layoutCoordinates = (LayoutCoordinates) this.coordinatesState.getValue();
        if (layoutCoordinates == null) {
            layoutCoordinates = null;
        } else if (!layoutCoordinates.isAttached()) {
            layoutCoordinates = null;
        }
        if (layoutCoordinates != null) {
            rectBoundsInRoot = LayoutCoordinatesKt.boundsInRoot(layoutCoordinates);
            if (rectBoundsInRoot == null) {
                rectBoundsInRoot = Rect.Companion.getZero();
            }
        } else {
            rectBoundsInRoot = Rect.Companion.getZero();
        }
        // Bounds are set first. measuredState becomes true even when the bounds are Rect.Zero, so
        // true means the read was attempted, not that the rect is non-empty.
        this.boundsState.setValue(rectBoundsInRoot);
        this.measuredState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
