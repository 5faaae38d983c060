/*
 * Forwards each value a flow emits to one HomeV2Controller handler, chosen by kind. Kind 0 handles
 * tab item lists, kind 1 handles input phase changes, and any other kind handles conversation
 * status.
 */
package com.bravador.ai.homev2.controller;

import com.bravador.ai.homev2.contracts.HomeV2InputPhase;

import app.home.state.ConversationStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class HomeV2ControllerCollector implements FlowCollector {
    public final int kind;
    public final HomeV2Controller controller;

    public HomeV2ControllerCollector(HomeV2Controller homeV2Controller, int i) {
        this.kind = i;
        this.controller = homeV2Controller;
    }

    /**
     * Handles the value at once and returns Unit without using the continuation, so collection
     * never suspends here. A value of the wrong type for the kind throws ClassCastException.
     */
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                this.controller.onTabItemsChanged((List) value);
                return Unit.INSTANCE;
            case 1:
                this.controller.onInputPhaseChanged((HomeV2InputPhase) value);
                return Unit.INSTANCE;
        }
        this.controller.onConversationStateChanged((ConversationStatus) value);
        return Unit.INSTANCE;
    }
}
