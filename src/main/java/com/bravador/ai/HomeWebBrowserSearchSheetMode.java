/*
 * Two constants, CurrentTab and NewTab, which getEntries returns as a list cached once from
 * values().
 */
package com.bravador.ai;

enum HomeWebBrowserSearchSheetMode {
    CurrentTab,
    NewTab;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
