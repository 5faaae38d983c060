/*
 * Empty final class with no fields or methods.
 */
package com.bravador.ai.chat;

public final class ChatPlaceholder2 {}
