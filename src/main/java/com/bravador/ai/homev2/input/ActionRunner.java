/*
 * Captures what an album-selection request needs and, when invoked as a callback, passes all of it
 * to HomeV2InputFeatureHostKt.handleAlbumSelection with the flag fixed to true. The variant chosen
 * at construction decides whether the call waits for the input state to allow submission (variant
 * 0) or runs unconditionally (any other value).
 */
package com.bravador.ai.homev2.input;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import navigation.ActionCallback;

import kotlin.Unit;

public final class ActionRunner implements ActionCallback {
    public final int variant;
    public final ManagedActivityResultLauncher albumLauncher;
    public final MutableLongState cameraRequestNonce;
    public final ActionCallback onAction;
    public final MutableState pendingMode;
    public final MutableState sheetOffsetProgress;
    public final HomeV2InputState inputState;
    public final State uiState;
    public final MutableState sendEnabled;
    public final String userId;
    public final HomeV2ComposerRuntime viewModel;

    /**
     * Arguments are stored by position, so callers must pass them in this order. The final int
     * picks the variant and is not forwarded.
     */
    public ActionRunner(HomeV2InputState homeV2InputState, String str, ActionCallback actionCallback, HomeV2ComposerRuntime homeV2ComposerRuntime, ManagedActivityResultLauncher managedActivityResultLauncher, MutableLongState mutableLongState, MutableState mutableState, MutableState mutableState2, State state, MutableState mutableState3, int i) {
        this.variant = i;
        this.inputState = homeV2InputState;
        this.userId = str;
        this.onAction = actionCallback;
        this.viewModel = homeV2ComposerRuntime;
        this.albumLauncher = managedActivityResultLauncher;
        this.cameraRequestNonce = mutableLongState;
        this.pendingMode = mutableState;
        this.sheetOffsetProgress = mutableState2;
        this.uiState = state;
        this.sendEnabled = mutableState3;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Only proceeds while the input can be submitted
                if (this.inputState.canSubmit()) {
                    // Field order here must match handleAlbumSelection's parameters. When
                    // canSubmit() is false nothing is dispatched, and the callback still returns
                    // Unit.
                    HomeV2InputFeatureHostKt.handleAlbumSelection(this.inputState, true, this.userId, this.onAction, this.viewModel, this.albumLauncher, this.cameraRequestNonce, this.pendingMode, this.sheetOffsetProgress, this.uiState, this.sendEnabled);
                }
                return Unit.INSTANCE;
            default:
                // Any variant other than 0 skips the canSubmit() check, so the selection runs even
                // while the input is not submittable.
                HomeV2InputFeatureHostKt.handleAlbumSelection(this.inputState, true, this.userId, this.onAction, this.viewModel, this.albumLauncher, this.cameraRequestNonce, this.pendingMode, this.sheetOffsetProgress, this.uiState, this.sendEnabled);
                return Unit.INSTANCE;
        }
    }
}
