/*
 * Back-style action bound to a nullable string holder and the home controller, with two behaviours
 * picked by which constructor built it.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.homev2.controller.HomeV2Controller;

import kotlin.Unit;

import navigation.ActionCallback;

public final class BackOrDismissAction implements ActionCallback {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final MutableState holder;
    public final HomeV2Controller controller;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MutableState mutableState = holder;
                // A non-null value is cleared first. Only when the value is already null does the
                // controller switch to chat input.
                if (((String) mutableState.getValue()) != null) {
                    mutableState.setValue(null);
                } else {
                    HomeV2RootViewKt.switchToChatInput(controller);
                }
                return Unit.INSTANCE;
            default:
                // Cancels the page question before clearing the holder, and clears it whatever it
                // held.
                controller.cancelPageQuestion();
                holder.setValue(null);
                return Unit.INSTANCE;
        }
    }

    /**
     * Controller-first argument order builds variant 1; holder-first order builds variant 0.
     */
    public BackOrDismissAction(HomeV2Controller controller, MutableState holder) {
        this.variant = 1;
        this.controller = controller;
        this.holder = holder;
    }

    public BackOrDismissAction(MutableState holder, HomeV2Controller controller) {
        this.variant = 0;
        this.holder = holder;
        this.controller = controller;
    }
}
