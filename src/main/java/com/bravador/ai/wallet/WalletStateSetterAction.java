/*
 * No-argument callback that writes a fixed value into a captured MutableState, with kind choosing
 * the value: a status string, null or a boolean. The state is untyped, so a caller must pair each
 * kind with a state of matching type.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WalletStateSetterAction implements Function0 {
    public final int kind;

    public final MutableState state;

    public WalletStateSetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        switch (kind) {
            case 0:
                // Kinds 0, 2 and 3 write the strings "withdrawing", "threshold" and "pending".
                state.setValue("withdrawing");
                return Unit.INSTANCE;
            case 1:
                // Kinds 1, 4 and 5, and any value outside 0 to 8, clear the state to null.
                state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                state.setValue("threshold");
                return Unit.INSTANCE;
            case 3:
                state.setValue("pending");
                return Unit.INSTANCE;
            case 4:
                state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                // Kind 6 writes false; kinds 7 and 8 both write true.
                state.setValue(false);
                return Unit.INSTANCE;
            case 7:
                state.setValue(true);
                return Unit.INSTANCE;
            case 8:
                state.setValue(true);
                return Unit.INSTANCE;
            default:
                state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
