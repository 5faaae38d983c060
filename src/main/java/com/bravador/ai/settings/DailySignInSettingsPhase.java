/*
 * Six states of the daily sign-in settings. Declaration order fixes the ordinals that
 * DailySignInPhaseMapping indexes by.
 */
package com.bravador.ai.settings;

public enum DailySignInSettingsPhase {
    Loading,
    Available,
    Signing,
    Signed,
    Hidden,
    Error;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
