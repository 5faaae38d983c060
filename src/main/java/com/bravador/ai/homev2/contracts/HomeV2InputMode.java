/*
 * Names the two input modes, Web and Chat, and exposes them through an entries list built once
 * from values().
 */
package com.bravador.ai.homev2.contracts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeV2InputMode {
    Web,
    Chat;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
