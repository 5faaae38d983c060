/*
 * An immutable holder for two pairs of int bounds, a left/right pair and a capture left/right
 * pair, with field-by-field equality, hashing and a readable string. MermaidTilePlan.pixelCount
 * reads the capture pair.
 */
package com.bravador.ai.chat;

public final class MermaidTileSlice {
    public final int left;
    public final int right;
    public final int captureLeft;
    public final int captureRight;

    public MermaidTileSlice(int left, int right, int captureLeft, int captureRight) {
        this.left = left;
        this.right = right;
        this.captureLeft = captureLeft;
        this.captureRight = captureRight;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MermaidTileSlice)) {
            return false;
        }
        MermaidTileSlice that = (MermaidTileSlice) other;
        // All four fields are compared, so slices with the same left and right but different
        // capture bounds are unequal.
        if (this.left != that.left) {
            return false;
        }
        if (this.right != that.right) {
            return false;
        }
        if (this.captureLeft != that.captureLeft) {
            return false;
        }
        return this.captureRight == that.captureRight;
    }

    @Override
    public final int hashCode() {
        // The hash is ((left*31 + right)*31 + captureLeft)*31 + captureRight, with wrapping. For
        // example, 0, 10, 0 and 12 give (10*31+0)*31+12 = 9622.
        int result = (this.left * 31) + this.right;
        result = (result * 31) + this.captureLeft;
        return (result * 31) + this.captureRight;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MermaidTileSlice(left=");
        builder.append(this.left);
        builder.append(", right=");
        builder.append(this.right);
        builder.append(", captureLeft=");
        builder.append(this.captureLeft);
        builder.append(", captureRight=");
        builder.append(this.captureRight);
        builder.append(')');
        return builder.toString();
    }
}
