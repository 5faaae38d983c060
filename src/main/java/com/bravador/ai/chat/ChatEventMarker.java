/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.bravador.ai.chat;

public interface ChatEventMarker {
}
