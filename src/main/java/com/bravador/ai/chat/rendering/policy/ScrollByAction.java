/*
 * Scroll command holding a signed pixel amount; two actions are equal exactly when their pixel
 * counts match.
 */
package com.bravador.ai.chat.rendering.policy;

public final class ScrollByAction implements ScrollCommand {

    public final int pixels;

    public ScrollByAction(int pixels) {

        this.pixels = pixels;
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollByAction)) {
            return false;
        }
        return this.pixels == ((ScrollByAction) obj).pixels;
    }

    public final int hashCode() {

        // The pixel count itself is the hash, so equal actions always hash equally.
        return this.pixels;
    }

    public final String toString() {

        return "ScrollBy(pixels=" + this.pixels + ")";
    }
}
