/*
 * Marker interface with no members; ScrollByAction implements it.
 */
package com.bravador.ai.chat.rendering.policy;

public interface ScrollCommand {
}
