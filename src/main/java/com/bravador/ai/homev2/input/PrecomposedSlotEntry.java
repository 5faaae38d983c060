/*
 * Mutable pair tying a precomposed slot handle to a Constraints value; both fields start null.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.ui.layout.SubcomposeLayoutState;
import androidx.compose.ui.unit.Constraints;

public final class PrecomposedSlotEntry {
    public Constraints constraints;
    public SubcomposeLayoutState.PrecomposedSlotHandle precomposedSlot;
}
