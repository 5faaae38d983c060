/*
 * Builds a table from BravadorSpaceFileKind ordinal to a fixed case number once, at class
 * initialization. Because the ordinals are read at run time, the case numbers stay the same even
 * if the enum's declaration order changes.
 */
package com.bravador.ai.tabbitspace;

public abstract class FileKindMapping {
    /**
     * An ordinal that gets no assignment reads 0, which matches none of the numbers 1 to 6.
     */
    public static final int[] $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileKind;

    static {
        // Indexed by BravadorSpaceFileKind ordinal, with case numbers 1 to 6 in the order below.
        int[] mapping = new int[BravadorSpaceFileKind.values().length];
        // Catching NoSuchFieldError lets initialization finish when a named constant is absent
        // from the enum at run time; that slot then stays 0.
        try {
            mapping[BravadorSpaceFileKind.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileKind.Html.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileKind.Document.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileKind.Image.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileKind.Spreadsheet.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorSpaceFileKind.Other.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceFileKind = mapping;
    }
}
