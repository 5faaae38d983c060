/*
 * An immutable width and height pair with value equality. Note that the constructor takes width
 * first, even though height is declared first.
 */
package com.bravador.ai.settings;

public final class AvatarCropSize {
    public final float height;
    public final float width;

    public AvatarCropSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvatarCropSize)) {
            return false;
        }
        AvatarCropSize avatarCropSize = (AvatarCropSize) obj;
        // Float.compare makes NaN equal to itself and keeps 0.0f apart from -0.0f, which matches
        // the floatToIntBits hash.
        return Float.compare(this.width, avatarCropSize.width) == 0 && Float.compare(this.height, avatarCropSize.height) == 0;
    }

    @Override
    public final int hashCode() {
        // For example, width=2f and height=0f give floatToIntBits(2f)*31 + 0.
        return Float.floatToIntBits(this.height) + (Float.floatToIntBits(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "AvatarCropSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
