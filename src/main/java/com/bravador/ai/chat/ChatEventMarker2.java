/*
 * Declares an empty marker interface with no methods.
 */
package com.bravador.ai.chat;

public interface ChatEventMarker2 {}
