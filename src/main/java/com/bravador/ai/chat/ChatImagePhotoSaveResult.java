/*
 * Three photo save results, Success, Unavailable and Failed, listed in declaration order by
 * getEntries.
 */
package com.bravador.ai.chat;

public enum ChatImagePhotoSaveResult {
    Success,
    Unavailable,
    Failed;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
