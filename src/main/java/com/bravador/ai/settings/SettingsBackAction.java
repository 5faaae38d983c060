package com.bravador.ai.settings;

/**
 * Possible targets when leaving a settings screen. Entries are cached once in $ENTRIES.
 */
public enum SettingsBackAction {
    Close,
    FeedbackList,
    MemberParent,
    Main;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
