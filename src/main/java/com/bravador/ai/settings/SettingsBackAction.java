/*
 * The four back actions a settings screen can take. Declaration order fixes each ordinal and the
 * order getEntries returns.
 */
package com.bravador.ai.settings;

public enum SettingsBackAction {
    Close,
    FeedbackList,
    MemberParent,
    Main;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
