/*
 * Four log severities ordered DEBUG, INFO, WARNING, ERROR, with an entries list built once at
 * class load.
 */
package com.bravador.ai.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppLogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
