/*
 * A single-constant enum of primary About entries. SettingsEntryLists.aboutEntries holds its only
 * constant.
 */
package com.bravador.ai.settings;

public enum SettingsAboutPrimaryEntry {
    Website;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
