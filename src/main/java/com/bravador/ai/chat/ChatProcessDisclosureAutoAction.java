/*
 * Three automatic actions for a process disclosure, None, Expand and ScheduleCollapse, listed in
 * declaration order by getEntries.
 */
package com.bravador.ai.chat;

public enum ChatProcessDisclosureAutoAction {
    None,
    Expand,
    ScheduleCollapse;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
