/*
 * Four tool content states, Loading, Content, Empty and Failed, exposed as a Kotlin entries list
 * in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatIFindToolContentState {
    Loading,
    Content,
    Empty,
    Failed;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
