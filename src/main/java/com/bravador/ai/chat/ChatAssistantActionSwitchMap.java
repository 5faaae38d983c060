/*
 * Maps each ChatAssistantActionKind ordinal to a fixed case number, Translate 1 through Delete 4,
 * so switches can branch on stable numbers; kinds not listed keep 0.
 */
package com.bravador.ai.chat;

public abstract class ChatAssistantActionSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAssistantActionKind;

    static {
        int[] map = new int[ChatAssistantActionKind.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is swallowed so that slot
        // stays 0 and the rest of the table still fills.
        try {
            map[ChatAssistantActionKind.Translate.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatAssistantActionKind.Search.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatAssistantActionKind.Fork.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ChatAssistantActionKind.Delete.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatAssistantActionKind = map;
    }
}
