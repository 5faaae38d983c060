/*
 * Declares no members, so implementing it only tags a type as this kind.
 */
package com.bravador.ai.chat;

public interface ChatMarker2 {
}
