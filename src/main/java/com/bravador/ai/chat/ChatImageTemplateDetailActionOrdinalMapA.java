/*
 * Maps ChatImageTemplateDetailAction ordinals to case numbers 1–5 in the order TryPrompt,
 * UseCurrentPhoto, CapturePhoto, SelectPhoto, ReplacePhoto, and leaves 0 for any constant not
 * listed.
 */
package com.bravador.ai.chat;

public abstract class ChatImageTemplateDetailActionOrdinalMapA {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateDetailAction;

    static {
        // ChatImageTemplateDetailActionOrdinalMapB numbers the same enum differently, with
        // UseCurrentPhoto as 5, so a number read here only has meaning against this ordering.
        int[] ordinals = new int[ChatImageTemplateDetailAction.values().length];
        try {
            ordinals[ChatImageTemplateDetailAction.TryPrompt.ordinal()] = 1;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.UseCurrentPhoto.ordinal()] = 2;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.CapturePhoto.ordinal()] = 3;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.SelectPhoto.ordinal()] = 4;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.ReplacePhoto.ordinal()] = 5;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateDetailAction = ordinals;
    }
}
