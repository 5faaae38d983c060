/*
 * Lists the five motion styles for collapsing the browser, exposed in declaration order through an
 * entries list built once.
 */
package com.bravador.ai.homev2.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeV2BrowserCollapseMotion {
    Snap,
    Follow,
    Settle,
    Animate,
    Reverse;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
