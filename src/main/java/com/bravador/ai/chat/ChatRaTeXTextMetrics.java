/*
 * Immutable pair of ascent and descent in pixels, compared and hashed by float bits.
 */
package com.bravador.ai.chat;

public final class ChatRaTeXTextMetrics {
    public final float ascentPx;
    public final float descentPx;

    public ChatRaTeXTextMetrics(float ascentPx, float descentPx) {
        this.ascentPx = ascentPx;
        this.descentPx = descentPx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatRaTeXTextMetrics)) {
            return false;
        }
        ChatRaTeXTextMetrics o = (ChatRaTeXTextMetrics) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // the floatToIntBits hash, so equal objects hash alike.
        if (Float.compare(this.ascentPx, o.ascentPx) != 0) {
            return false;
        }
        return Float.compare(this.descentPx, o.descentPx) == 0;
    }

    @Override
    public final int hashCode() {
        int ascentBits = Float.floatToIntBits(this.ascentPx);
        return (ascentBits * 31) + Float.floatToIntBits(this.descentPx);
    }

    @Override
    public final String toString() {
        return "ChatRaTeXTextMetrics(ascentPx=" + this.ascentPx + ", descentPx=" + this.descentPx + ")";
    }
}
