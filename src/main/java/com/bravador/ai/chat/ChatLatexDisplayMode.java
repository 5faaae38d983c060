/*
 * Two LaTeX display modes, Inline and Block, exposed as a Kotlin entries list in declaration
 * order.
 */
package com.bravador.ai.chat;

public enum ChatLatexDisplayMode {
    Inline,
    Block;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
