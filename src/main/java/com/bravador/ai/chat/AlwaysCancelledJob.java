/*
 * Placeholder task that reports itself as already cancelled and ignores every cancel request,
 * shared through one static instance.
 */
package com.bravador.ai.chat;

public final class AlwaysCancelledJob implements ChatCancelableTask {
    public static final AlwaysCancelledJob INSTANCE = new AlwaysCancelledJob();

    @Override
    public boolean isCancelled() {
        return true;
    }

    @Override
    public void cancel() {}
}
