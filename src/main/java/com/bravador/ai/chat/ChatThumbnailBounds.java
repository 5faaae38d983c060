/*
 * Immutable width and height pair with value equality, so two instances built from the same
 * numbers are equal and share a hash code.
 */
package com.bravador.ai.chat;

public final class ChatThumbnailBounds {

    public final int height;

    public final int width;

    public ChatThumbnailBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatThumbnailBounds)) {
            return false;
        }
        ChatThumbnailBounds chatThumbnailBounds = (ChatThumbnailBounds) obj;
        return this.width == chatThumbnailBounds.width && this.height == chatThumbnailBounds.height;
    }

    @Override
    public final int hashCode() {
        // Multiplies width by 31 before adding height, e.g. (10, 20) gives 330 and (20, 10) gives
        // 630, so swapped sizes hash differently here. Overflow wraps silently.
        return (this.width * 31) + this.height;
    }

    @Override
    public final String toString() {
        return "ChatThumbnailBounds(width=" + this.width + ", height=" + this.height + ")";
    }
}
