/*
 * Five panel kinds, Primary through Warning, which getEntries returns in declaration order from
 * one list cached when the class initializes.
 */
package com.halilibo.richtext.ui;

public enum InfoPanelType {
    Primary,
    Secondary,
    Success,
    Danger,
    Warning;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
