/*
 * Enumerates eight assistant message actions, from Regenerate to Delete, and exposes them as a
 * Kotlin entries list in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatAssistantActionKind {
    Regenerate,
    Copy,
    ReadAloud,
    Share,
    Search,
    Translate,
    Fork,
    Delete;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
