/*
 * Declares a task that can be cancelled and asked whether it was.
 */
package com.bravador.ai.chat;

public interface ChatCancelableTask {
    boolean isCancelled();

    void cancel();
}
