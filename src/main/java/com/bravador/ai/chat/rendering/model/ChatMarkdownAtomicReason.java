/*
 * Kinds of markdown block; getEntries returns all eight constants in declaration order from a list
 * built once at class load.
 */
package com.bravador.ai.chat.rendering.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatMarkdownAtomicReason {
    FencedCode,
    IndentedCode,
    OrderedList,
    UnorderedList,
    BlockQuote,
    Table,
    Html,
    ImageParagraph;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
