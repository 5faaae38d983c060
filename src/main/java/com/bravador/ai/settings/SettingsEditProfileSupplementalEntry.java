package com.bravador.ai.settings;

/**
 * SettingsEntryLists.editProfileEntries lists all four constants in this same order.
 */
public enum SettingsEditProfileSupplementalEntry {
    PhoneNumber,
    WechatBinding,
    MeituanUnbind,
    DeleteAccount;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
