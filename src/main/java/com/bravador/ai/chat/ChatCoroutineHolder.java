package com.bravador.ai.chat;

/**
 * Holds one coroutine scope, given at construction and never reassigned.
 */
public final class ChatCoroutineHolder {
    public final kotlinx.coroutines.v1_2 scope;

    public ChatCoroutineHolder(kotlinx.coroutines.v1_2 v1_2Var) {
        this.scope = v1_2Var;
    }
}
