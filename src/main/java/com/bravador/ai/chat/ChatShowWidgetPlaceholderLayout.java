/*
 * Two placeholder layouts for a shown widget, Compact and Preview, whose Kotlin entries list is
 * built once in the static block.
 */
package com.bravador.ai.chat;

public enum ChatShowWidgetPlaceholderLayout {
    Compact,
    Preview;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;

    static {
        ChatShowWidgetPlaceholderLayout[] layouts = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(layouts);
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
