/*
 * Two placements, Intro and Final; getEntries returns the constants in declaration order, built
 * once at class load.
 */
package com.bravador.ai.chat.rendering.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatBrowserSegmentPlacement {
    Intro,
    Final;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
