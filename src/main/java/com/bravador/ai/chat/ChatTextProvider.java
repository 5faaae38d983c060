/*
 * An abstract base whose subclasses supply a string through getText.
 */
package com.bravador.ai.chat;

public abstract class ChatTextProvider {
    public abstract String getText();
}
