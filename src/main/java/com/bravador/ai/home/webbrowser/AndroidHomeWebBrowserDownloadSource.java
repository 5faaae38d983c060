/*
 * Two download sources, Network and WebData. getEntries returns the EnumEntries list that is built
 * once from values() when the class loads.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AndroidHomeWebBrowserDownloadSource {
    Network,
    WebData;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
