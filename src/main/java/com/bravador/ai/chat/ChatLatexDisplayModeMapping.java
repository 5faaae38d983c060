/*
 * Builds a lookup from ChatLatexDisplayMode ordinals to switch case numbers. Inline maps to 1,
 * Block to 2, and any other constant stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatLatexDisplayModeMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatLatexDisplayMode;

    static {
        int[] modes = new int[ChatLatexDisplayMode.values().length];
        // Each assignment has its own try, so a missing constant only raises a skipped
        // NoSuchFieldError and leaves its slot at 0.
        try {
            modes[ChatLatexDisplayMode.Inline.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modes[ChatLatexDisplayMode.Block.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatLatexDisplayMode = modes;
    }
}
