/*
 * Abstract class that has only a no-argument constructor and no members.
 */
package com.bravador.ai.chat;

public abstract class ChatPlaceholder {
    public ChatPlaceholder() {
    }
}
