/*
 * Builds the log message for a failed carrier step. Kind chooses the prefix, and
 * ComposeHelpers.appendExceptionName combines it with the exception.
 */
package com.bravador.ai.auth.carrier.ctcc;

import com.bravador.ai.ComposeHelpers;

import navigation.ActionCallback;

public final class CtccFailureMessage implements ActionCallback {
    public final int kind;
    public final Exception error;

    public CtccFailureMessage(Exception error, int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 cover CTCC init, CUCC init, submit and availability fetch.
        switch (kind) {
            case 0:
                return ComposeHelpers.appendExceptionName("ctcc initialization failed errorType=", this.error);
            case 1:
                return ComposeHelpers.appendExceptionName("cucc initialization failed errorType=", this.error);
            case 2:
                return ComposeHelpers.appendExceptionName("submit exception errorType=", this.error);
            case 3:
                return ComposeHelpers.appendExceptionName("fetchAvailability exception errorType=", this.error);
            // Any other kind, for example 7, gets the config-fetch prefix.
            default:
                return ComposeHelpers.appendExceptionName("fetchConfig exception errorType=", this.error);
        }
    }
}
