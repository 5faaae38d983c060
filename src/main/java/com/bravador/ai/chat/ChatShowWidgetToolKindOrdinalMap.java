/*
 * Maps ChatShowWidgetToolKind ordinals to case numbers, Update to 1 and Show to 2; the array has a
 * slot per constant and unlisted ones read 0.
 */
package com.bravador.ai.chat;

public abstract class ChatShowWidgetToolKindOrdinalMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatShowWidgetToolKind;

    static {
        int[] ordinals = new int[ChatShowWidgetToolKind.values().length];
        try {
            ordinals[ChatShowWidgetToolKind.Update.ordinal()] = 1;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatShowWidgetToolKind.Show.ordinal()] = 2;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        $SwitchMap$com$bravador$ai$chat$ChatShowWidgetToolKind = ordinals;
    }
}
