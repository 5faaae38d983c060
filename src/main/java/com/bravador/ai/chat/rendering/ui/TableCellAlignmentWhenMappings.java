/*
 * Maps AstTableCellAlignment ordinals to case numbers, RIGHT to 1 and CENTER to 2, so a switch can
 * branch on a cell's alignment.
 */
package com.bravador.ai.chat.rendering.ui;

import com.halilibo.richtext.markdown.node.AstTableCellAlignment;

public abstract class TableCellAlignmentWhenMappings {
    public static final int[] $SwitchMap$com$halilibo$richtext$markdown$node$AstTableCellAlignment;

    static {
        // Any constant not named here reads 0 and falls to the switch's default branch. A missing
        // constant is skipped by its catch.
        int[] is = new int[AstTableCellAlignment.values().length];
        try {
            is[AstTableCellAlignment.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AstTableCellAlignment.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$halilibo$richtext$markdown$node$AstTableCellAlignment = is;
    }
}
