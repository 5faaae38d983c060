/*
 * Table from BravadorSpaceFileKind ordinal to a case number: Html 1, Document 2, Image 3,
 * Spreadsheet 4. All and Other get no number, so their slots stay 0. Each entry is set in its own
 * try, so a constant missing at runtime leaves only its own slot at 0.
 */
package com.bravador.ai.tabbitspace;

public abstract class BravadorSpaceFileKindSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileKind;

    static {
        // With the declared order the table reads [0, 1, 2, 3, 4, 0]: All at ordinal 0 and Other
        // at ordinal 5 keep 0.
        int[] map = new int[BravadorSpaceFileKind.values().length];
        try {
            map[BravadorSpaceFileKind.Html.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceFileKind.Document.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceFileKind.Image.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceFileKind.Spreadsheet.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Stored in the static field only after all four entries are written.
        $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileKind = map;
        int[] visualKindMap = new int[BravadorSpaceFileVisualKind.values().length];
        try {
            visualKindMap[BravadorSpaceFileVisualKind.WebPage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Markdown.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Presentation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Spreadsheet.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Image.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Document.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            visualKindMap[BravadorSpaceFileVisualKind.Other.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
