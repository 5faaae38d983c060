/*
 * Runnable adapter that invokes a stored Kotlin function when run. Case 0 and the default both
 * just call action, so the mode value changes nothing about what runs.
 */
package com.bravador.ai.chat;

public final class ChatDeferredAction implements Runnable {
    public final int mode;
    public final kotlin.jvm.functions.Function0 action;

    public ChatDeferredAction(kotlin.jvm.functions.Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
