/*
 * Holds one app-wide channel of untyped events with the default buffer; when that buffer is full,
 * senders suspend instead of dropping events.
 */
package com.bravador.ai.auth;

public abstract class AuthEvents {
    public static final kotlinx.coroutines.channels.Channel<Object> events =
            kotlinx.coroutines.channels.ChannelKt.Channel(kotlinx.coroutines.channels.Channel.BUFFERED, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
}
