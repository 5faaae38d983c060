/*
 * Three color roles; getEntries returns the constants in declaration order from a list built once
 * at class load.
 */
package com.bravador.ai.chat.rendering.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatMarkdownColorRole {
    Primary,
    Thought,
    BrowserStep;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
