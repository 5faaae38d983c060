package com.bravador.ai.chat;

/**
 * Holds one coroutine scope, given at construction and never reassigned.
 */
public final class ChatCoroutineHolder {
    public final kotlinx.coroutines.Job scope;

    public ChatCoroutineHolder(kotlinx.coroutines.Job v1_2Var) {
        this.scope = v1_2Var;
    }
}
