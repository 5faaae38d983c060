/*
 * Four landing destinations in declaration order; the entries list is built once from values() and
 * getEntries returns it.
 */
package com.bravador.ai.ui.screens.shopping;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShoppingLandingDestination {

    Orders,
    Cashback,
    Hub,
    Feed;

    private static final EnumEntries<ShoppingLandingDestination> $ENTRIES = EnumEntriesKt.enumEntries(values());

    
    public static EnumEntries<ShoppingLandingDestination> getEntries() {
        return ShoppingLandingDestination.$ENTRIES;
    }
}
