package com.bravador.ai.referral;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Four device-check outcomes: Clear, Risk, Unavailable and Unsupported. The entries list is built
 * once at class load.
 */
public enum DeviceCheckState {
    Clear,
    Risk,
    Unavailable,
    Unsupported;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
