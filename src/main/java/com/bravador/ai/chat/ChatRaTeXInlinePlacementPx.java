/*
 * Holds integer pixel measurements for placing an inline formula: its width, the formula content
 * height, the height of the surrounding container and the formula's top offset. It works as a
 * plain value type. Two instances are equal only when all four ints match, and hashCode and
 * toString use the same four fields in declaration order.
 */
package com.bravador.ai.chat;

public final class ChatRaTeXInlinePlacementPx {
    public final int widthPx;
    public final int formulaContentHeightPx;
    public final int containerHeightPx;
    public final int formulaTopPx;

    public ChatRaTeXInlinePlacementPx(int widthPx, int formulaContentHeightPx, int containerHeightPx, int formulaTopPx) {
        this.widthPx = widthPx;
        this.formulaContentHeightPx = formulaContentHeightPx;
        this.containerHeightPx = containerHeightPx;
        this.formulaTopPx = formulaTopPx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatRaTeXInlinePlacementPx)) {
            return false;
        }
        ChatRaTeXInlinePlacementPx chatRaTeXInlinePlacementPx = (ChatRaTeXInlinePlacementPx) obj;
        // The first three fields are checked together, so any mismatch returns false early;
        // formulaTopPx is compared last.
        if (this.widthPx != chatRaTeXInlinePlacementPx.widthPx || this.formulaContentHeightPx != chatRaTeXInlinePlacementPx.formulaContentHeightPx || this.containerHeightPx != chatRaTeXInlinePlacementPx.containerHeightPx) {
            return false;
        }
        int formulaTopPx = this.formulaTopPx;
        int otherFormulaTopPx = chatRaTeXInlinePlacementPx.formulaTopPx;
        return formulaTopPx == otherFormulaTopPx;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example, 1, 2, 3 and 4
        // give ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.widthPx * 31) + this.formulaContentHeightPx) * 31) + this.containerHeightPx) * 31) + this.formulaTopPx;
    }

    @Override
    public final String toString() {
        int widthPx = this.widthPx;
        int formulaContentHeightPx = this.formulaContentHeightPx;
        int containerHeightPx = this.containerHeightPx;
        int formulaTopPx = this.formulaTopPx;
        StringBuilder builder = new StringBuilder("ChatRaTeXInlinePlacementPx(widthPx=").append(widthPx).append(", formulaContentHeightPx=").append(formulaContentHeightPx).append(", containerHeightPx=");
        builder.append(containerHeightPx);
        builder.append(", formulaTopPx=");
        builder.append(formulaTopPx);
        builder.append(")");
        return builder.toString();
    }
}
