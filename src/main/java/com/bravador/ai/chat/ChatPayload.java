/*
 * Declares no members, so any class can implement it as a shared marker type.
 */
package com.bravador.ai.chat;

public interface ChatPayload {
}
