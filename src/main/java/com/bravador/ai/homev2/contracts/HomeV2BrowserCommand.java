/*
 * Lists the five browser commands. getEntries returns them as an entries list built once from
 * values(), in declaration order.
 */
package com.bravador.ai.homev2.contracts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeV2BrowserCommand {
    Back,
    Forward,
    More,
    Tabs,
    Dismiss;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
