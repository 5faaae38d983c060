/*
 * Maps enum ordinals to switch case labels, so switches over the model sheet mode and the home
 * entry do not depend on ordinal values fixed at compile time.
 */
package com.bravador.ai.homev2.container;

import com.bravador.ai.chat.ChatHomeEntry;
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode;

public abstract class ChatModelSheetModeSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$multichat$MultiChatModelSheetMode;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatHomeEntry;

    static {
        int[] modeMap = new int[MultiChatModelSheetMode.values().length];
        try {
            // Create maps to label 1 and Edit to 2. Any other constant stays 0 and falls to the
            // default branch, and a constant missing at run time is skipped via the caught
            // NoSuchFieldError.
            modeMap[MultiChatModelSheetMode.Create.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            modeMap[MultiChatModelSheetMode.Edit.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$multichat$MultiChatModelSheetMode = modeMap;
        int[] entryMap = new int[ChatHomeEntry.values().length];
        try {
            entryMap[ChatHomeEntry.Savings.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            entryMap[ChatHomeEntry.MultiChat.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatHomeEntry = entryMap;
    }
}
