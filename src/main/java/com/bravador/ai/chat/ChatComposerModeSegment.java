/*
 * Two composer mode segments, Chat and Search, exposed through a Kotlin entries list in
 * declaration order.
 */
package com.bravador.ai.chat;

public enum ChatComposerModeSegment {
    Chat,
    Search;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
