/*
 * An immutable set of seven colors stored as packed long Color values, with equality, hashing and
 * text output defined over all seven fields. equals and hashCode read the same fields, so equal
 * palettes always hash alike.
 */
package com.bravador.ai.inbox;

import androidx.compose.ui.graphics.Color;

public final class InboxPalette {
    public final long page;
    public final long card;
    public final long text;
    public final long label;
    public final long gray;
    public final long divider;
    public final long accent;

    /**
     * Arguments fill page, card, text, label, gray, divider and accent in that order; they are raw
     * packed color values, not Color objects.
     */
    public InboxPalette(long j, long j2, long j3, long j4, long j5, long j6, long j7) {
        this.page = j;
        this.card = j2;
        this.text = j3;
        this.label = j4;
        this.gray = j5;
        this.divider = j6;
        this.accent = j7;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch; null or any
     * other type is unequal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InboxPalette)) {
            return false;
        }
        InboxPalette inboxPalette = (InboxPalette) obj;
        if (!Color.equals_impl0(this.page, inboxPalette.page)) {
            return false;
        }
        if (!Color.equals_impl0(this.card, inboxPalette.card)) {
            return false;
        }
        if (!Color.equals_impl0(this.text, inboxPalette.text)) {
            return false;
        }
        if (!Color.equals_impl0(this.label, inboxPalette.label)) {
            return false;
        }
        if (!Color.equals_impl0(this.gray, inboxPalette.gray)) {
            return false;
        }
        if (!Color.equals_impl0(this.divider, inboxPalette.divider)) {
            return false;
        }
        return Color.equals_impl0(this.accent, inboxPalette.accent);
    }

    public final int hashCode() {
        // A 31-based polynomial: page seeds it, card through divider are each added after
        // multiplying by 31, and accent is added last after a final multiply. Int overflow simply
        // wraps.
        return Color.hashCode_impl(this.accent) + ((((((Color.hashCode_impl(this.page) * 31 + java.util.Objects.hashCode(this.card)) * 31 + java.util.Objects.hashCode(this.text)) * 31 + java.util.Objects.hashCode(this.label)) * 31 + java.util.Objects.hashCode(this.gray)) * 31 + java.util.Objects.hashCode(this.divider)) * 31);
    }

    /**
     * Renders each color with Color.toString_impl, producing InboxPalette(page=…, card=…, …,
     * accent=…).
     */
    public final String toString() {
        String strToStringImpl = Color.toString_impl(this.page);
        String strToStringImpl2 = Color.toString_impl(this.card);
        String strToStringImpl3 = Color.toString_impl(this.text);
        String strToStringImpl4 = Color.toString_impl(this.label);
        String strToStringImpl5 = Color.toString_impl(this.gray);
        String strToStringImpl6 = Color.toString_impl(this.divider);
        String strToStringImpl7 = Color.toString_impl(this.accent);
        StringBuilder sbA = new StringBuilder("InboxPalette(page=").append(strToStringImpl).append(", card=").append(strToStringImpl2).append(", text=");
        sbA.append(strToStringImpl3).append(", label=").append(strToStringImpl4).append(", gray=");
        sbA.append(strToStringImpl5).append(", divider=").append(strToStringImpl6).append(", accent=");
        return sbA.append(strToStringImpl7).append(")").toString();
    }
}
