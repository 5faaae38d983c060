/*
 * A final class with no fields, methods or behavior of its own.
 */
package com.bravador.ai.chat;

public final class ChatEmptyHolder {
}
