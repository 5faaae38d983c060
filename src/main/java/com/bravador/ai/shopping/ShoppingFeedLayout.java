/*
 * Two feed layouts, Waterfall and Feed, with the entries cached for getEntries.
 */
package com.bravador.ai.shopping;

public enum ShoppingFeedLayout {
    Waterfall,
    Feed;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
