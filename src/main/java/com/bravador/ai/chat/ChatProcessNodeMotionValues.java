/*
 * An immutable value holder for three float motion values, with value-based equality, hashing and
 * string forms.
 */
package com.bravador.ai.chat;

public final class ChatProcessNodeMotionValues {
    public final float scale;

    public final float offsetYDp;

    public final float opacity;

    public ChatProcessNodeMotionValues(float scale, float offsetYDp, float opacity) {
        this.scale = scale;
        this.offsetYDp = offsetYDp;
        this.opacity = opacity;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatProcessNodeMotionValues)) {
            return false;
        }
        ChatProcessNodeMotionValues that = (ChatProcessNodeMotionValues) other;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. This
        // agrees with floatToIntBits in hashCode, so equal objects always hash alike.
        if (Float.compare(this.scale, that.scale) != 0) {
            return false;
        }
        if (Float.compare(this.offsetYDp, that.offsetYDp) != 0) {
            return false;
        }
        return Float.compare(this.opacity, that.opacity) == 0;
    }

    @Override
    public final int hashCode() {
        int scaleBits = Float.floatToIntBits(this.scale);
        int scaledScaleBits = scaleBits * 31;
        int offsetYDpBits = Float.floatToIntBits(this.offsetYDp);
        // The hash is ((scaleBits*31)+offsetBits)*31+opacityBits, with int overflow wrapping. For
        // example, bit patterns 1, 2 and 3 give (31+2)*31+3 = 1026.
        int scaledOffsetYDpBits = (scaledScaleBits + offsetYDpBits) * 31;
        int opacityBits = Float.floatToIntBits(this.opacity);
        return scaledOffsetYDpBits + opacityBits;
    }

    @Override
    public final String toString() {
        // Produces text like ChatProcessNodeMotionValues(scale=1.0, offsetYDp=0.0, opacity=1.0).
        StringBuilder builder = new StringBuilder("ChatProcessNodeMotionValues(scale=");
        builder.append(this.scale);
        builder.append(", offsetYDp=");
        builder.append(this.offsetYDp);
        builder.append(", opacity=");
        builder.append(this.opacity);
        builder.append(')');
        return builder.toString();
    }
}
