/*
 * Lookup table from ChatForegroundServiceStopDecision ordinals to case numbers 1 to 3, filled once
 * when the class loads, for switching by ordinal.
 */
package com.bravador.ai.chat;

public abstract class ChatForegroundServiceStopDecisionMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatForegroundServiceStopDecision;

    static {
        // Indexed by ordinal. A NoSuchFieldError while setting one slot leaves that slot at 0,
        // which matches no case, and the other slots are still filled.
        int[] iArr = new int[ChatForegroundServiceStopDecision.values().length];
        try {
            iArr[ChatForegroundServiceStopDecision.StopService.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ChatForegroundServiceStopDecision.DeferredUntilForeground.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ChatForegroundServiceStopDecision.Noop.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatForegroundServiceStopDecision = iArr;
    }
}
