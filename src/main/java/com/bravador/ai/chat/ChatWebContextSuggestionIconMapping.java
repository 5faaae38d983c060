/*
 * Maps each ChatWebContextSuggestionIcon ordinal to a case number for switches: Summary 1,
 * KeyPoints 2, Explain 3, and any other constant 0.
 */
package com.bravador.ai.chat;

// Switch table over ChatWebContextSuggestionIcon ordinals.
public abstract class ChatWebContextSuggestionIconMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatWebContextSuggestionIcon;

    static {
        int[] is = new int[ChatWebContextSuggestionIcon.values().length];
        // Catching NoSuchFieldError lets the table build even when a listed constant is absent,
        // and that constant's slot then stays 0.
        try {
            is[ChatWebContextSuggestionIcon.Summary.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ChatWebContextSuggestionIcon.KeyPoints.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ChatWebContextSuggestionIcon.Explain.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatWebContextSuggestionIcon = is;
    }
}
