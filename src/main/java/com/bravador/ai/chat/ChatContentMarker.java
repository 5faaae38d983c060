/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package com.bravador.ai.chat;

public interface ChatContentMarker {
}
