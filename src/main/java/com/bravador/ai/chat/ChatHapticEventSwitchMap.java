/*
 * Maps each ChatGenerationHapticEvent ordinal to a switch index: Started maps to 1, Finished to 2,
 * and every other constant stays 0. A NoSuchFieldError for either constant is caught, and that
 * slot stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatHapticEventSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatGenerationHapticEvent;

    static {
        int[] iArr = new int[ChatGenerationHapticEvent.values().length];
        try {
            iArr[ChatGenerationHapticEvent.Started.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ChatGenerationHapticEvent.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatGenerationHapticEvent = iArr;
    }
}
