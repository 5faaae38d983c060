package com.bravador.ai.shopping;

/**
 * Two layouts. Entries preserves declaration order, with Waterfall first.
 */
public enum ShoppingFeedLayout {
    Waterfall,
    Feed;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
