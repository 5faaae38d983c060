/*
 * Builds two static int tables at class load that map enum ordinals to fixed case numbers: 1
 * through 9 for ChatMessageStatus and 1 through 5 for ChatSubMessageType. Code that switches on
 * these enums indexes a table with ordinal() and branches on the stored number. Because of that,
 * the case numbers do not depend on the order in which the constants are declared.
 */
package com.bravador.ai.chat;

// Ordinal lookup tables for when-expressions over chat message enums
public abstract class DialogMessageContent {
    /**
     * Indexed by ChatMessageStatus ordinal; Streaming maps to 2 and Error maps to 9, and any slot
     * that is never written stays 0.
     */
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageStatus;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatSubMessageType;

    static {
        // Sized from values().length so that every ordinal is a valid index.
        int[] statusMap = new int[ChatMessageStatus.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 while the rest of the table and the class still initialize.
        try {
            statusMap[ChatMessageStatus.Thinking.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Streaming.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.ToolCalling.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Finished.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.ToolFinished.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Cancelled.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Incomplete.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Risky.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[ChatMessageStatus.Error.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatMessageStatus = statusMap;
        // Same scheme for ChatSubMessageType: Text is 1, Tool is 2, Error is 3, SwitchModel is 4
        // and Unknown is 5.
        int[] typeMap = new int[ChatSubMessageType.values().length];
        try {
            typeMap[ChatSubMessageType.Text.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeMap[ChatSubMessageType.Tool.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeMap[ChatSubMessageType.Error.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeMap[ChatSubMessageType.SwitchModel.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeMap[ChatSubMessageType.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$bravador$ai$chat$ChatSubMessageType = typeMap;
    }
}
