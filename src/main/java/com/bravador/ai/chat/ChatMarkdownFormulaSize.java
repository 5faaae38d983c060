/*
 * An immutable width and height pair in dp for a markdown formula, with value equality and a
 * matching hash.
 */
package com.bravador.ai.chat;

public final class ChatMarkdownFormulaSize {
    public final int widthDp;
    public final int heightDp;

    public ChatMarkdownFormulaSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMarkdownFormulaSize)) {
            return false;
        }
        ChatMarkdownFormulaSize chatMarkdownFormulaSize = (ChatMarkdownFormulaSize) obj;
        return this.widthDp == chatMarkdownFormulaSize.widthDp && this.heightDp == chatMarkdownFormulaSize.heightDp;
    }

    @Override
    public final int hashCode() {
        // Combines the two sizes with multiplier 31. For example, width 20 and height 10 hash to
        // 630.
        return (this.widthDp * 31) + this.heightDp;
    }

    @Override
    public final String toString() {
        return "ChatMarkdownFormulaSize(widthDp=" + this.widthDp + ", heightDp=" + this.heightDp + ")";
    }
}
