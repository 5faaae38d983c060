/*
 * Maps ChatExecutionMode ordinals to fixed case numbers, Task to 1 and Conversation to 2. Any
 * other slot stays 0, and a constant missing at run time only leaves its own slot empty.
 */
package com.bravador.ai.chat;

public abstract class ChatExecutionModeTaskFirstSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatExecutionMode;

    static {
        int[] mapping = new int[ChatExecutionMode.values().length];
        try {
            mapping[ChatExecutionMode.Task.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChatExecutionMode.Conversation.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatExecutionMode = mapping;
    }
}
