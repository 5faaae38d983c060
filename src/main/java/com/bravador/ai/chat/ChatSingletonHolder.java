/*
 * Exposes one shared instance, created when the class is initialized, with no state.
 */
package com.bravador.ai.chat;

public final class ChatSingletonHolder {
    public static final ChatSingletonHolder instance = new ChatSingletonHolder();
}
