/*
 * An exception that carries only an integer status, fixed at construction and read through
 * getStatus; its message stays null.
 */
package com.bravador.ai.inbox;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class InboxFailure extends Exception {
    public static final int $stable = 8;
    private final int status;

    public InboxFailure(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
