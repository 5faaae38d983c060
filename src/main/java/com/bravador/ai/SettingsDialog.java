/*
 * Two constants, Logout then DeleteAccount, and getEntries returns one shared list created when
 * the class initializes.
 */
package com.bravador.ai;

enum SettingsDialog {
    Logout,
    DeleteAccount;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
