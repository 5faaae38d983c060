/*
 * Declares no methods, so it only tags the types that implement it.
 */
package com.bravador.ai.chat;

public interface ChatEventSink {
}
