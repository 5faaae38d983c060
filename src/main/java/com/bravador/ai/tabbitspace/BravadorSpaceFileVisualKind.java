package com.bravador.ai.tabbitspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Seven visual categories. BravadorSpaceFileKindSwitchMap numbers them by ordinal, so their order
 * matters.
 */
public enum BravadorSpaceFileVisualKind {
    WebPage,
    Document,
    Markdown,
    Presentation,
    Spreadsheet,
    Image,
    Other;
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BravadorSpaceFileVisualKind> getEntries() {
        return $ENTRIES;
    }
}
