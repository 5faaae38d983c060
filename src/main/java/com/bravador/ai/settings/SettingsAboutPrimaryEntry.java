package com.bravador.ai.settings;

/**
 * The only constant. SettingsEntryLists.aboutEntries is built from it.
 */
public enum SettingsAboutPrimaryEntry {
    Website;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
