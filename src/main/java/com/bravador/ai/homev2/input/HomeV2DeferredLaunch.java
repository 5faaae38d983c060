/*
 * Wraps the full argument set of onChatModeSelected in a no-argument callback that UI code can
 * invoke later. On invoke it asks the HomeV2InputState whether submission is allowed. If so, it
 * calls onChatModeSelected with the runtime, key, nested callback, mutable states, controller and
 * IME state captured at construction. Otherwise nothing happens and Unit is still returned. Both
 * kind branches behave alike.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.homev2.controller.HomeV2Controller;

import kotlin.Unit;

import navigation.ActionCallback;

public final class HomeV2DeferredLaunch implements ActionCallback {

    public final int kind;
    public final HomeV2InputState controller;
    public final MutableState counterState;
    public final HomeV2ComposerRuntime panelState;
    public final MutableState expandedState;
    public final MutableState focusState;
    public final String key;
    public final ActionCallback onAction;
    public final State imeState;
    public final MutableState dismissState;
    public final HomeV2Controller controllerRef;
    public final MutableState sheetState;


    /**
     * Argument order differs from field order. The first four MutableStates become expanded,
     * focus, sheet and dismiss state, and the fifth, after the controller and IME state, becomes
     * counterState; swapping arguments here silently rewires them.
     */
    public HomeV2DeferredLaunch(HomeV2InputState homeV2InputState, HomeV2ComposerRuntime homeV2ComposerRuntime, String str, ActionCallback actionCallback, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, HomeV2Controller homeV2Controller, State state, MutableState mutableState5, int i) {
        this.kind = i;
        this.controller = homeV2InputState;
        this.panelState = homeV2ComposerRuntime;
        this.key = str;
        this.onAction = actionCallback;
        this.expandedState = mutableState;
        this.focusState = mutableState2;
        this.sheetState = mutableState3;
        this.dismissState = mutableState4;
        this.controllerRef = homeV2Controller;
        this.imeState = state;
        this.counterState = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeV2InputState homeV2InputState = this.controller;
                // canSubmit is checked at invoke time, not at construction, so the gate reflects
                // the input state at the moment the callback fires.
                if (homeV2InputState.canSubmit()) {
                    // The input state goes after the four MutableStates and counterState goes
                    // last, an order that differs from the constructor's, so keep both in step
                    // when either changes.
                    HomeV2InputFeatureHostKt.onChatModeSelected(this.panelState, this.key, this.onAction, this.expandedState, this.focusState, this.sheetState, this.dismissState, homeV2InputState, this.controllerRef, this.imeState, this.counterState);
                }
                break;
            default:
                HomeV2InputState homeV2InputState2 = this.controller;
                if (homeV2InputState2.canSubmit()) {
                    HomeV2InputFeatureHostKt.onChatModeSelected(this.panelState, this.key, this.onAction, this.expandedState, this.focusState, this.sheetState, this.dismissState, homeV2InputState2, this.controllerRef, this.imeState, this.counterState);
                }
                break;
        }
        // Unit is returned whether or not onChatModeSelected ran.
        return Unit.INSTANCE;
    }
}
