/*
 * Marker interface with no members, declaring no methods for implementers.
 */
package com.bravador.ai.chat.rendering.policy;

public interface ScrollEvent {
}
