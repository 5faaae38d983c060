/*
 * Builds a log message for a failed call named by label. Kind 0 tags it as CTCC, kind 1 tags it as
 * CUCC, and any other kind adds no carrier.
 */
package com.bravador.ai.auth.carrier.ctcc;

import navigation.ActionCallback;

public final class CtccInvocationFailureMessage implements ActionCallback {
    public final int kind;
    public final String label;
    public final Exception error;

    public CtccInvocationFailureMessage(String label, Exception error, int kind) {
        this.kind = kind;
        this.label = label;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Only the exception's simple class name is logged, never its message, and a null
                // error throws NullPointerException here.
                String errorType = this.error.getClass().getSimpleName();
                return "ctcc " + this.label + " invocation failed errorType=" + errorType;
            }
            case 1: {
                String errorType = this.error.getClass().getSimpleName();
                return "cucc " + this.label + " invocation failed errorType=" + errorType;
            }
            // Any kind above 1 uses this shorter "exception" wording.
            default: {
                String errorType = this.error.getClass().getSimpleName();
                return this.label + " exception errorType=" + errorType;
            }
        }
    }
}
