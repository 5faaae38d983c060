/*
 * Reads a MutableState and passes what it finds to onResult. Kind 0 looks for an agreement URL in
 * a ready carrier state. Any other kind passes the state's value on as a String.
 */
package com.bravador.ai.auth.carrier.ui;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.auth.carrier.CarrierPhonePreview;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class CarrierStateCallback implements ActionCallback {
    public final int kind;
    public final ValueCallback2 onResult;
    public final MutableState state;

    public CarrierStateCallback(int kind, MutableState state, ValueCallback2 onResult) {
        this.kind = kind;
        this.onResult = onResult;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                CarrierUiState state = (CarrierUiState) this.state.getValue();
                // A state that is not a ReadyState, a null preview and a null URL all end the same
                // way: onResult is not called.
                ReadyState readyState = state instanceof ReadyState ? (ReadyState) state : null;
                CarrierPhonePreview preview = readyState != null ? readyState.getPreview() : null;
                String agreementUrl = preview != null ? preview.getAgreementUrl() : null;
                if (agreementUrl != null) {
                    onResult.invoke(agreementUrl);
                }
                return Unit.INSTANCE;
            }
            default: {
                // No null check here, so a null value is still passed to onResult.
                String input = (String) state.getValue();
                onResult.invoke(input);
                return Unit.INSTANCE;
            }
        }
    }
}
