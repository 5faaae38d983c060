/*
 * Bumps the input state's send nonce, then opens the camera (variant 0) or the album (any other
 * variant) through the editor actions.
 */
package com.bravador.ai.homev2.input;

import navigation.ActionCallback;

import kotlin.Unit;

public final class ResetThenInvoke implements ActionCallback {
    public final int variant;
    public final HomeV2InputState viewModel;
    public final HomeV2EditorActions what;

    public ResetThenInvoke(HomeV2InputState homeV2InputState, HomeV2EditorActions homeV2EditorActions, int i) {
        this.variant = i;
        this.viewModel = homeV2InputState;
        this.what = homeV2EditorActions;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The nonce is incremented before the picker callback runs, so the increment
                // stands even if opening the picker throws.
                this.viewModel.incrementSendNonce();
                this.what.openCamera.invoke();
                break;
            default:
                this.viewModel.incrementSendNonce();
                this.what.openAlbum.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
