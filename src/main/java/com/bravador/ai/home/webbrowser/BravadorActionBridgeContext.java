/*
 * Two bridge contexts, each paired with a lowercase wire string.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BravadorActionBridgeContext {
    Portal("portal"),
    Browser("browser");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wireValue;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private BravadorActionBridgeContext(String str) {
        this.wireValue = str;
    }

    /**
     * Returns the string form of the constant, such as "portal" for Portal, not the constant's
     * name.
     */
    public final String getWireValue() {
        return this.wireValue;
    }
}
