/*
 * Lookup table from each ChatMessageStatus ordinal to a case number from 1 to 9, filled once in
 * the static initializer and read through the public array.
 */
package com.bravador.ai.chat.rendering.policy;

import com.bravador.ai.chat.ChatMessageStatus;

public abstract class MessageStatusOrdinalMap {

    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageStatus;

    static {

        // Sized from values() so every ordinal indexes in range; every slot starts at 0.
        int[] mapping = new int[ChatMessageStatus.values().length];
        // Each assignment has its own try so a constant missing from the enum at run time skips
        // only its slot instead of failing class initialization.
        try {
            mapping[ChatMessageStatus.Finished.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.ToolFinished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Cancelled.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Incomplete.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Risky.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Error.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Thinking.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.ToolCalling.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ChatMessageStatus.Streaming.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Streaming, for example, reads back as 9 at index Streaming.ordinal(); any constant not
        // listed above keeps 0, and the array is published only after all slots are set.
        $SwitchMap$com$bravador$ai$chat$ChatMessageStatus = mapping;
    }
}
