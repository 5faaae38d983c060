/*
 * Writes one fixed value into a captured MutableState when invoked, chosen by variant, and returns
 * Unit. Variants 0 and 10 store Boolean.TRUE, and 1, 4, 5, 12, 15 and 17 store Boolean.FALSE.
 * Variants 2, 3, 6 through 9, 11, 13, 14, 16 and 18 through 20 store null, as does any value
 * outside 0 to 20.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import navigation.ActionCallback;

public final class StateResetAction implements ActionCallback {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * The state is untyped here, so the same class can clear a nullable holder or set a Boolean
     * one; each variant must be paired with a state whose readers accept the value it writes.
     */
    public final MutableState state;

    public StateResetAction(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Writing to a MutableState notifies Compose, so composables that read this state
                // recompose with the new value.
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(null);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(Boolean.FALSE);
                break;
            case 6:
                this.state.setValue(null);
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                this.state.setValue(null);
                break;
            case 9:
                this.state.setValue(null);
                break;
            case 10:
                this.state.setValue(Boolean.TRUE);
                break;
            case 11:
                this.state.setValue(null);
                break;
            case 12:
                this.state.setValue(Boolean.FALSE);
                break;
            case 13:
                this.state.setValue(null);
                break;
            case 14:
                this.state.setValue(null);
                break;
            case 15:
                this.state.setValue(Boolean.FALSE);
                break;
            case 16:
                this.state.setValue(null);
                break;
            case 17:
                this.state.setValue(Boolean.FALSE);
                break;
            case 18:
                this.state.setValue(null);
                break;
            case 19:
                this.state.setValue(null);
                break;
            case 20:
                this.state.setValue(null);
                break;
            // Negative or larger variants fall here and store null, the same as the explicit null
            // cases.
            default:
                this.state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
