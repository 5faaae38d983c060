/*
 * Six file categories. Each has a lowercase requestValue set by its constructor and a Chinese
 * label picked by ordinal in getLabel. For example, Spreadsheet carries "spreadsheet" and, at
 * ordinal 4, gets the label "表格".
 */
package com.bravador.ai.tabbitspace;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BravadorSpaceFileKind {
    All("all"),
    Html("html"),
    Document("document"),
    Image("image"),
    Spreadsheet("spreadsheet"),
    Other("other");
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Comes from the constructor argument, not from the ordinal or the constant name, so
     * reordering or renaming constants leaves it unchanged.
     */
    private final String requestValue;

    private BravadorSpaceFileKind(String str) {
        this.requestValue = str;
    }

    public static EnumEntries<BravadorSpaceFileKind> getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        String str;
        switch (ordinal()) {
            case 0:
                str = "全部";
                break;
            case 1:
                str = "网页";
                break;
            case 2:
                str = "文档";
                break;
            case 3:
                str = "图片";
                break;
            case 4:
                str = "表格";
                break;
            case 5:
                str = "其他";
                break;
            // Unreachable while there are six constants. A seventh constant added without a case
            // would throw here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    public final String getRequestValue() {
        return this.requestValue;
    }
}
