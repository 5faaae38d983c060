/*
 * Declares an empty interface with no methods; it only tags the types that implement it.
 */
package com.bravador.ai.chat;

public interface ChatStateMarker {
}
