/*
 * An empty abstract class with no fields, methods or behavior.
 */
package com.bravador.ai.chat;

public abstract class ChatBaseHolder {
}
