/*
 * Declares no members, so implementing it only tags a type.
 */
package com.bravador.ai.chat.multichat;

public interface MultiChatMarker {
}
