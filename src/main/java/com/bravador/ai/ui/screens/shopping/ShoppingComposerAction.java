/*
 * Lists three composer input actions; getLeavesLanding is true for Send and Voice and false only
 * for Attach, and ShoppingSearchAction emits Send when its query is not blank.
 */
package com.bravador.ai.ui.screens.shopping;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShoppingComposerAction {

    Send,
    Attach,
    Voice;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<ShoppingComposerAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    
    public final boolean getLeavesLanding() {
        return this != ShoppingComposerAction.Attach;
    }

    
    public static EnumEntries<ShoppingComposerAction> getEntries() {
        return ShoppingComposerAction.$ENTRIES;
    }
}
