/*
 * Two lookup tables, filled once at class load, that map ChatSubMessageType ordinals to cases 1 to
 * 5 and ChatMessageStatus ordinals to cases 1 to 9. Code uses them to switch over those enums by
 * ordinal.
 */
package com.bravador.ai.chat;

public abstract class ChatMessageTypeStatusMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatSubMessageType;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageStatus;

    static {
        // The sub-message type table runs Text 1, Error 2, SwitchModel 3, Tool 4, Unknown 5. Slots
        // left unset stay 0 and match no case.
        int[] iArr = new int[ChatSubMessageType.values().length];
        // Each constant lookup has its own try, so a NoSuchFieldError leaves only that slot at 0.
        try {
            iArr[ChatSubMessageType.Text.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ChatSubMessageType.Error.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ChatSubMessageType.SwitchModel.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ChatSubMessageType.Tool.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ChatSubMessageType.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatSubMessageType = iArr;
        // The status table runs in this order: Cancelled 1, Incomplete 2, Thinking 3, ToolCalling
        // 4, ToolFinished 5, Finished 6, Streaming 7, Risky 8, Error 9.
        int[] iArr2 = new int[ChatMessageStatus.values().length];
        try {
            iArr2[ChatMessageStatus.Cancelled.ordinal()] = 1;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[ChatMessageStatus.Incomplete.ordinal()] = 2;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr2[ChatMessageStatus.Thinking.ordinal()] = 3;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr2[ChatMessageStatus.ToolCalling.ordinal()] = 4;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr2[ChatMessageStatus.ToolFinished.ordinal()] = 5;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr2[ChatMessageStatus.Finished.ordinal()] = 6;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr2[ChatMessageStatus.Streaming.ordinal()] = 7;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr2[ChatMessageStatus.Risky.ordinal()] = 8;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            iArr2[ChatMessageStatus.Error.ordinal()] = 9;
        } catch (NoSuchFieldError unused14) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatMessageStatus = iArr2;
    }
}
