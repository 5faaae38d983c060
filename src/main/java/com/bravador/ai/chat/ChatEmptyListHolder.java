/*
 * Holds one shared instance, created once at class load with argument 1.
 */
package com.bravador.ai.chat;

public abstract class ChatEmptyListHolder {
    public static final com.google.common.collect.f9 EMPTY = new com.google.common.collect.f9(1);
}
