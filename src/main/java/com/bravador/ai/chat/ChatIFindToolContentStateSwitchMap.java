/*
 * Maps each ChatIFindToolContentState ordinal to a fixed case number: Loading 1, Empty 2, Failed
 * 3, Content 4.
 */
package com.bravador.ai.chat;

public abstract class ChatIFindToolContentStateSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatIFindToolContentState;

    static {
        // Sizing by values().length keeps every ordinal in range. Each store sits in its own try,
        // so a NoSuchFieldError for one constant leaves only that slot at 0.
        int[] mapping = new int[ChatIFindToolContentState.values().length];
        try {
            mapping[ChatIFindToolContentState.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatIFindToolContentState.Empty.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatIFindToolContentState.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatIFindToolContentState.Content.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatIFindToolContentState = mapping;
    }
}
