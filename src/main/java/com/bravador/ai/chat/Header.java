/*
 * Immutable value pairing a float width and height with integer full width and height, and giving
 * them value equality, hashing and a readable string form.
 */
package com.bravador.ai.chat;

public final class Header {
    public final int fullHeight;
    public final int fullWidth;
    public final float height;
    public final float width;

    public Header(float width, float height, int fullWidth, int fullHeight) {
        this.width = width;
        this.height = height;
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Header)) {
            return false;
        }
        Header header = (Header) obj;
        // Floats are compared with Float.compare, so two NaN widths count as equal while 0.0f and
        // -0.0f differ.
        return Float.compare(this.width, header.width) == 0 && Float.compare(this.height, header.height) == 0 && this.fullWidth == header.fullWidth && this.fullHeight == header.fullHeight;
    }

    @Override
    public final int hashCode() {
        // Works out to ((bits(height) + bits(width) * 961 + fullWidth) * 31) + fullHeight, with
        // int overflow wrapping. For width 0, height 0, fullWidth 2 and fullHeight 3, that is (0 +
        // 0 + 2) * 31 + 3 = 65.
        return (((java.util.Objects.hashCode(this.height) + Float.floatToIntBits(this.width) * 31 * 31) + this.fullWidth) * 31) + this.fullHeight;
    }

    @Override
    public final String toString() {
        float f = this.width;
        float f2 = this.height;
        int i = this.fullWidth;
        int i2 = this.fullHeight;
        StringBuilder sb = new StringBuilder("Header(width=");
        sb.append(f);
        sb.append(", height=");
        sb.append(f2);
        sb.append(", fullWidth=");
        sb.append(i);
        sb.append(", fullHeight=");
        sb.append(i2);
        sb.append(")");
        return sb.toString();
    }
}
