/*
 * Gates a file request on the input state. When invoked, it calls
 * HomeV2InputFeatureHostKt.onFileRequested with its stored launcher, counter, callback and state
 * only if canSubmit() returns true; otherwise it does nothing.
 */
package com.bravador.ai.homev2.input;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

import kotlin.Unit;

public final class LaunchIfReadyAction implements ActionCallback {
    public final ManagedActivityResultLauncher launcher;
    public final MutableLongState launchCounter;
    public final ActionCallback onReady;
    public final MutableState pendingState;
    public final HomeV2ComposerRuntime sessionState;
    public final HomeV2InputState viewModel;

    /**
     * Constructor order differs from field declaration order. Arguments map by position to
     * viewModel, sessionState, launcher, onReady, launchCounter and pendingState.
     */
    public LaunchIfReadyAction(HomeV2InputState homeV2InputState, HomeV2ComposerRuntime homeV2ComposerRuntime, ManagedActivityResultLauncher managedActivityResultLauncher, ActionCallback actionCallback, MutableLongState mutableLongState, MutableState mutableState) {
        this.viewModel = homeV2InputState;
        this.sessionState = homeV2ComposerRuntime;
        this.launcher = managedActivityResultLauncher;
        this.onReady = actionCallback;
        this.launchCounter = mutableLongState;
        this.pendingState = mutableState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        if (this.viewModel.canSubmit()) {
            // Arguments are passed in constructor order, not declaration order.
            HomeV2InputFeatureHostKt.onFileRequested(this.viewModel, this.sessionState, this.launcher, this.onReady, this.launchCounter, this.pendingState);
        }
        return Unit.INSTANCE;
    }
}
