/*
 * An immutable pair of float offsets with value equality: two offsets are equal when both
 * coordinates match.
 */
package com.bravador.ai.settings;

public final class AvatarCropOffset {
    public final float offsetX;
    public final float offsetY;

    public AvatarCropOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvatarCropOffset)) {
            return false;
        }
        AvatarCropOffset avatarCropOffset = (AvatarCropOffset) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // This keeps equals consistent with the bit-based hashCode.
        return Float.compare(this.offsetX, avatarCropOffset.offsetX) == 0 && Float.compare(this.offsetY, avatarCropOffset.offsetY) == 0;
    }

    @Override
    public final int hashCode() {
        // For example, x=1f and y=0f give floatToIntBits(1f)*31 + floatToIntBits(0f), where the
        // second term is 0.
        return Float.floatToIntBits(this.offsetY) + (Float.floatToIntBits(this.offsetX) * 31);
    }

    @Override
    public final String toString() {
        return "AvatarCropOffset(x=" + this.offsetX + ", y=" + this.offsetY + ")";
    }
}
