/*
 * Immutable value holding a packed IntOffset origin, a top inset and a pointer-up flag, with
 * field-by-field equality and hashing.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.unit.IntOffset;

public final class ChatPlacement {
    /**
     * IntOffset stored as its packed long; read it through the IntOffset helpers, as equals,
     * hashCode and toString do.
     */
    public final long origin;
    public final int topInset;
    public final boolean pointerUp;

    public ChatPlacement(long origin, int topInset, boolean pointerUp) {
        this.origin = origin;
        this.topInset = topInset;
        this.pointerUp = pointerUp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatPlacement)) {
            return false;
        }
        ChatPlacement placement = (ChatPlacement) obj;
        if (!IntOffset.equals_impl0(this.origin, placement.origin)
                || this.topInset != placement.topInset
                || this.pointerUp != placement.pointerUp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 and uses 1231 or 1237 for true or false, matching
        // Boolean.hashCode.
        return ((IntOffset.hashCode_impl(this.origin) * 31) + this.topInset) * 31
                + (this.pointerUp ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        final String v = IntOffset.toString_impl(this.origin);
        // Formats the origin with IntOffset's formatter rather than printing the raw long.
        return new StringBuilder("Placement(origin=").append(v).append(", topInset=").append(this.topInset).append(", pointerUp=").append(this.pointerUp).append(")").toString();
    }
}
