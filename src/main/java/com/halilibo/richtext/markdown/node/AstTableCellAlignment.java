/*
 * Three alignments, LEFT, CENTER and RIGHT, and getEntries returns a list built once from
 * values(), so every caller gets the same instance.
 */
package com.halilibo.richtext.markdown.node;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AstTableCellAlignment {
    LEFT,
    CENTER,
    RIGHT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
