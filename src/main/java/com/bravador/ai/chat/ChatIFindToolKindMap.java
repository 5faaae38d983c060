/*
 * Lookup table that maps each listed financial-tool kind to a 1-based switch case number by
 * ordinal, filled once when the class loads.
 */
package com.bravador.ai.chat;

public abstract class ChatIFindToolKindMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatIFindToolKind;

    static {
        // Sized from values(), so any ordinal is a valid index. Kinds that are not listed stay 0,
        // and a constant missing at runtime is skipped through the caught NoSuchFieldError.
        int[] toolKinds = new int[ChatIFindToolKind.values().length];
        try {
            toolKinds[ChatIFindToolKind.SearchMetadata.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ChatIFindToolKind.GetThscode.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ChatIFindToolKind.QueryBasicData.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ChatIFindToolKind.QueryDateSeries.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ChatIFindToolKind.QueryHistoryQuote.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            toolKinds[ChatIFindToolKind.QueryDataPool.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Unknown is given case 7, like any other listed kind.
        try {
            toolKinds[ChatIFindToolKind.Unknown.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatIFindToolKind = toolKinds;
    }
}
