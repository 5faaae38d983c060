/*
 * Two constants, Ordered then Unordered, which getEntries returns as a list built once from
 * values().
 */
package com.halilibo.richtext.ui;

public enum ListType {
    Ordered,
    Unordered;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
