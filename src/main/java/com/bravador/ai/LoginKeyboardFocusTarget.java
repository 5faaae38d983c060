/*
 * Two constants, Phone then Code, and getEntries hands back the same list each call, built once
 * from values().
 */
package com.bravador.ai;

public enum LoginKeyboardFocusTarget {
    Phone,
    Code;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
