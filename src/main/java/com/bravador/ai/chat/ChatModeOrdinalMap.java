/*
 * Maps each ChatMode ordinal to a case number from 1 to 4, and any constant not listed keeps the
 * array default 0. Indexing by ordinal keeps the switch cases correct even if the enum constants
 * are reordered.
 */
package com.bravador.ai.chat;

// Ordinal lookup table for switches over ChatMode.
public abstract class ChatModeOrdinalMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMode;

    static {
        int[] ordinals = new int[ChatMode.values().length];
        ordinals[ChatMode.Ask.ordinal()] = 1;
        ordinals[ChatMode.ImageGeneration.ordinal()] = 2;
        ordinals[ChatMode.MeituanCoupon.ordinal()] = 3;
        ordinals[ChatMode.MultiModel.ordinal()] = 4;
        $SwitchMap$com$bravador$ai$chat$ChatMode = ordinals;
    }
}
