/*
 * Builds three ordinal-to-case tables, one each for ChatVoiceRecognitionPhase, ChatMessageRole and
 * ChatMessageStatus, so switches elsewhere can branch on fixed case numbers. Each table is sized
 * from values() and filled once in the static initializer. Any constant not listed keeps 0.
 */
package com.bravador.ai.chat;

public abstract class ChatStateEnumSwitchMaps {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatVoiceRecognitionPhase;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageRole;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageStatus;

    static {
        // Phase cases: Idle 1, Recognizing 2, Recording 3.
        int[] phaseMap = new int[ChatVoiceRecognitionPhase.values().length];
        // A constant missing at run time throws NoSuchFieldError; catching it leaves that entry 0
        // and lets the remaining entries fill.
        try {
            phaseMap[ChatVoiceRecognitionPhase.Idle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            phaseMap[ChatVoiceRecognitionPhase.Recognizing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            phaseMap[ChatVoiceRecognitionPhase.Recording.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatVoiceRecognitionPhase = phaseMap;
        // Only User and Assistant get cases; any other role constant would map to 0.
        int[] roleMap = new int[ChatMessageRole.values().length];
        try {
            roleMap[ChatMessageRole.User.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            roleMap[ChatMessageRole.Assistant.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatMessageRole = roleMap;
        // Status cases run 1 through 9 in the order listed, for example Risky 5 and Incomplete 9,
        // whatever the enum's own declaration order.
        int[] statusMap = new int[ChatMessageStatus.values().length];
        try {
            statusMap[ChatMessageStatus.Thinking.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Streaming.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.ToolCalling.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Finished.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Risky.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Error.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.ToolFinished.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Cancelled.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ChatMessageStatus.Incomplete.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatMessageStatus = statusMap;
    }
}
