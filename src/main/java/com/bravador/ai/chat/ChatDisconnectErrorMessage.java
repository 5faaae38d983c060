/*
 * Builds a log message on demand for a failed chat disconnect; kind 0 reports a failed dispatch
 * and any other kind a failed disconnect, and the text includes only the error's simple class
 * name.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatDisconnectErrorMessage implements ActionCallback {
    public final int kind;
    public final Throwable error;
    public final String operation;

    public ChatDisconnectErrorMessage(String operation, Throwable error, int kind) {
        this.kind = kind;
        this.operation = operation;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A null error throws NullPointerException here when invoked; a null operation
                // prints as the text null.
                return "chat connection disconnect dispatch failed operation=" + this.operation + " errorType=" + this.error.getClass().getSimpleName();
            default:
                return "chat connection disconnect failed operation=" + this.operation + " errorType=" + this.error.getClass().getSimpleName();
        }
    }
}
