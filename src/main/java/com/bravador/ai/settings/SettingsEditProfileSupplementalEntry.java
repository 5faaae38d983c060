/*
 * Four extra entries of the edit-profile settings. SettingsEntryLists lists all four, in this same
 * order.
 */
package com.bravador.ai.settings;

public enum SettingsEditProfileSupplementalEntry {
    PhoneNumber,
    WechatBinding,
    MeituanUnbind,
    DeleteAccount;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
