/*
 * Updates two Compose states of a feedback form. Kind 0 clears the message to null and the value
 * to an empty string. Any other kind sets a fixed message and adds one to the value state through
 * ComposeHelpers.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.ComposeHelpers;

import kotlin.Unit;

import navigation.ActionCallback;

public final class FeedbackResetAction implements ActionCallback {

    public final int kind;
    public final MutableState messageState;
    public final MutableState valueState;

    public FeedbackResetAction(int kind, MutableState messageState, MutableState valueState) {
        this.kind = kind;
        this.messageState = messageState;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.messageState.setValue(null);
                this.valueState.setValue("");
                return Unit.INSTANCE;
            default:
                this.messageState.setValue("提交成功");
                MutableState mutableState = this.valueState;
                // Reads the current number and passes the state itself, so the helper can write
                // the incremented value back.
                ComposeHelpers.incrementState((Number) mutableState.getValue(), 1, mutableState);
                return Unit.INSTANCE;
        }
    }
}
