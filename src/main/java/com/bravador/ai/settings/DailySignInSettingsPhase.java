package com.bravador.ai.settings;

/**
 * Declaration order fixes the ordinals that DailySignInPhaseMapping indexes into.
 */
public enum DailySignInSettingsPhase {
    Loading,
    Available,
    Signing,
    Signed,
    Hidden,
    Error;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
