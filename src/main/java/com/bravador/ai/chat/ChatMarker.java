/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.bravador.ai.chat;

public interface ChatMarker {}
