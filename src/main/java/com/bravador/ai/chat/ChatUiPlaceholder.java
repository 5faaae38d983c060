/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.bravador.ai.chat;

public final class ChatUiPlaceholder {
}
