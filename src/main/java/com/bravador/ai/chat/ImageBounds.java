/*
 * Value holder for an image's integer width and height, with field-wise equality.
 */
package com.bravador.ai.chat;

public final class ImageBounds {
    public final int height;
    public final int width;

    public ImageBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageBounds)) {
            return false;
        }
        ImageBounds imageBounds = (ImageBounds) other;
        if (this.width != imageBounds.width || this.height != imageBounds.height) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Width 100 and height 50 hash to 100*31+50 = 3150. Order matters, so 50 by 100 hashes to
        // 1650.
        return (this.width * 31) + this.height;
    }

    public final String toString() {
        return "ImageBounds(width=" + this.width + ", height=" + this.height + ")";
    }
}
