/*
 * Two reward triggers, LoginOrLaunch and Foreground, with the EnumEntries list built from values()
 * once at class load.
 */
package com.bravador.ai.promotion;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MobilePromotionRewardTrigger {
    LoginOrLaunch,
    Foreground;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
