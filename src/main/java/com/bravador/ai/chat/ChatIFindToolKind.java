/*
 * Seven tool kinds, six named operations plus Unknown, exposed as a Kotlin entries list in
 * declaration order.
 */
package com.bravador.ai.chat;

public enum ChatIFindToolKind {
    SearchMetadata,
    GetThscode,
    QueryBasicData,
    QueryDateSeries,
    QueryHistoryQuote,
    QueryDataPool,
    Unknown;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
