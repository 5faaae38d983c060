package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reordering constants changes the ordinals and the order in which entries are listed.
 */
public enum HomeBrowserScrollSample$Phase {
    Began,
    Changed,
    Released,
    Ended,
    Interrupted,
    Rebased,
    Reset;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
