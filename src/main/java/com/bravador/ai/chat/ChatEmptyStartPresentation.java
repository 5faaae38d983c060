/*
 * Three presentations for an empty chat start, Standard, WebContextSuggestions and Hidden, listed
 * in declaration order by getEntries.
 */
package com.bravador.ai.chat;

public enum ChatEmptyStartPresentation {
    Standard,
    WebContextSuggestions,
    Hidden;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
