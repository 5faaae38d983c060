/*
 * Mutable holder for a message's duration and id suffix.
 */
package com.bravador.ai.chat.multichat;

public final class MessageTimingInfo {
    public long durationMs;
    public String messageIdSuffix;
}
