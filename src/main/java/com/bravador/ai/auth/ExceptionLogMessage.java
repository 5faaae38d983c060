/*
 * Builds log text lazily: invoke joins the stored message with the exception's simple class name,
 * so the string is made only when invoke runs.
 */
package com.bravador.ai.auth;

public final class ExceptionLogMessage implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final String message;
    public final Exception error;

    public ExceptionLogMessage(String message, Exception error, int variant) {
        this.variant = variant;
        this.message = message;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        // All three branches build the same text, so variant does not change the result; e.g.
        // message "login" with an IOException gives "login exception errorType=IOException".
        switch (this.variant) {
            case 0: {
                String errorType = this.error.getClass().getSimpleName();
                return this.message + " exception errorType=" + errorType;
            }
            case 1: {
                String errorType = this.error.getClass().getSimpleName();
                return this.message + " exception errorType=" + errorType;
            }
            default: {
                String errorType = this.error.getClass().getSimpleName();
                return this.message + " exception errorType=" + errorType;
            }
        }
    }
}
