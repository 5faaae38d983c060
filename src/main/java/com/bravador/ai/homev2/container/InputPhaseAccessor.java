/*
 * Exposes one piece of HomeV2InputState as a callback, chosen by variant. It can read whether the
 * current input phase blocks navigation, mark a send as pending, build a skill request, or read
 * the gate value as a Float. Only variant 1 changes state. The others only read.
 */
package com.bravador.ai.homev2.container;

import com.bravador.ai.homev2.contracts.HomeV2InputPhase;
import com.bravador.ai.homev2.input.HomeV2InputState;

public final class InputPhaseAccessor implements navigation.ActionCallback {
    // Selects which input-state value or action this instance provides.
    public final int variant;
    public final HomeV2InputState inputState;

    public InputPhaseAccessor(HomeV2InputState inputState, int variant) {
        this.variant = variant;
        this.inputState = inputState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Reads the phase from its state holder on each call, so the answer follows the
                // latest phase.
                return Boolean.valueOf(((HomeV2InputPhase) this.inputState.inputPhase.state.getValue()).getBlocksNavigation());
            case 1:
                // Side effect only. The caller gets Unit, not a value.
                this.inputState.markSendPending();
                return kotlin.Unit.INSTANCE;
            case 2:
                return HomeV2PresentationKt.buildSkillRequest(this.inputState);
            default:
                // Any variant above 2 reads the gate. A non-Number value would fail the cast.
                return Float.valueOf(((Number) this.inputState.gate.state.getValue()).floatValue());
        }
    }
}
