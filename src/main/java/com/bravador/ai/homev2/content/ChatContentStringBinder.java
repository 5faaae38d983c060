/*
 * Carries only a selector and routes each two-argument invoke to one ChatContentKt function, keyed
 * by the String first argument, with the second argument cast per branch.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.ui.geometry.Rect;

import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Two-argument callback keyed by a string; {@code kind} picks the handler in {@link ChatContentKt}.
 */
public final class ChatContentStringBinder implements ComposableSlot {
    public final int kind;

    public ChatContentStringBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        // 0 expects an ActionCallback as the second argument, 1 a String, and any other value a
        // Rect; a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                result = ChatContentKt.bindStringAction((String) obj, (ActionCallback) obj2);
                break;
            case 1:
                result = ChatContentKt.bindStringPair((String) obj, (String) obj2);
                break;
            default:
                result = ChatContentKt.bindStringBounds((String) obj, (Rect) obj2);
                break;
        }
        return result;
    }
}
