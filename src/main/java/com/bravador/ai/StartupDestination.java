/*
 * Four constants in the order PrivacyConsent, Loading, Login, Home, which the cached list from
 * getEntries keeps.
 */
package com.bravador.ai;

public enum StartupDestination {
    PrivacyConsent,
    Loading,
    Login,
    Home;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
