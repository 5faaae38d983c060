/*
 * Two show-widget tool kinds, Show and Update, whose Kotlin entries list is built once in the
 * static block from values().
 */
package com.bravador.ai.chat;

public enum ChatShowWidgetToolKind {
    Show,
    Update;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;

    static {
        ChatShowWidgetToolKind[] kinds = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(kinds);
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
