package com.bravador.ai.chat;

/**
 * Holds one coroutine job, given at construction and never reassigned.
 */
public final class ChatCoroutineHolder {
    public final kotlinx.coroutines.Job job;

    public ChatCoroutineHolder(kotlinx.coroutines.Job job) {
        this.job = job;
    }
}
