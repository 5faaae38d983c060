/*
 * Maps ChatImageTemplateDetailAction ordinals to case numbers in the order TryPrompt 1,
 * CapturePhoto 2, SelectPhoto 3, ReplacePhoto 4, UseCurrentPhoto 5; unlisted constants read 0.
 */
package com.bravador.ai.chat;

public abstract class ChatImageTemplateDetailActionOrdinalMapB {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImageTemplateDetailAction;

    static {
        // ChatImageTemplateDetailActionOrdinalMapA gives UseCurrentPhoto 2 and shifts the photo
        // actions up by one, so CapturePhoto is 2 here but 3 there; the two arrays are not
        // interchangeable.
        int[] ordinals = new int[ChatImageTemplateDetailAction.values().length];
        try {
            ordinals[ChatImageTemplateDetailAction.TryPrompt.ordinal()] = 1;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.CapturePhoto.ordinal()] = 2;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.SelectPhoto.ordinal()] = 3;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.ReplacePhoto.ordinal()] = 4;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatImageTemplateDetailAction.UseCurrentPhoto.ordinal()] = 5;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        $SwitchMap$com$bravador$ai$chat$ChatImageTemplateDetailAction = ordinals;
    }
}
