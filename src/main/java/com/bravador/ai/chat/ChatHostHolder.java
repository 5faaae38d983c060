/*
 * Mutable holder for one ChatHost reference, null until assigned.
 */
package com.bravador.ai.chat;

public final class ChatHostHolder {
    public ChatHost host;
}
