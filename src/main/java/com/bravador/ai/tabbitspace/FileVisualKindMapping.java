/*
 * Builds a table from BravadorSpaceFileVisualKind ordinal to a fixed case number from 1 to 7,
 * once, at class initialization, so a case number can be found by indexing with a kind's ordinal.
 */
package com.bravador.ai.tabbitspace;

public abstract class FileVisualKindMapping {
    /**
     * For example, mapping[Markdown.ordinal()] is 5 whether Markdown is declared first or fifth;
     * any constant not listed here reads 0.
     */
    public static final int[] $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileVisualKind;

    static {
        // The array length equals the number of BravadorSpaceFileVisualKind constants, indexed by
        // ordinal. Each kind gets a case number from 1 to 7.
        int[] mapping = new int[BravadorSpaceFileVisualKind.values().length];
        // Each assignment sits in its own try, so a missing constant skips only its own slot and
        // the remaining slots are still filled.
        try {
            mapping[BravadorSpaceFileVisualKind.WebPage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Image.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Spreadsheet.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Presentation.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Markdown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Document.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileVisualKind.Other.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileVisualKind = mapping;
    }
}
