/*
 * Maps ChatImageTemplateGenerationMode ordinals to case numbers at class load: TextToImage becomes
 * 1, ImageToImage becomes 2, and any other ordinal stays 0. Each entry has its own try, so a
 * NoSuchFieldError cannot abort initialization.
 */
package com.bravador.ai.chat;

// Ordinal lookup table for when-expressions over ChatImageTemplateGenerationMode
public abstract class ImageTemplateModeSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateGenerationMode;

    static {
        int[] modeMap = new int[ChatImageTemplateGenerationMode.values().length];
        try {
            modeMap[ChatImageTemplateGenerationMode.TextToImage.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            modeMap[ChatImageTemplateGenerationMode.ImageToImage.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateGenerationMode = modeMap;
    }
}
