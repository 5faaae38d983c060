/*
 * Immutable value that holds two scale factors and two translations. equals compares each field
 * with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f. hashCode combines
 * floatToIntBits of the four fields with multiplier 31, which keeps it consistent with that
 * equality.
 */
package com.bravador.ai.home.webbrowser;

public final class PreviewTransform {
    public final float scaleX;
    public final float scaleY;
    public final float translationX;
    public final float translationY;

    public PreviewTransform(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreviewTransform)) {
            return false;
        }
        PreviewTransform previewTransform = (PreviewTransform) other;
        return Float.compare(this.scaleX, previewTransform.scaleX) == 0 && Float.compare(this.scaleY, previewTransform.scaleY) == 0 && Float.compare(this.translationX, previewTransform.translationX) == 0 && Float.compare(this.translationY, previewTransform.translationY) == 0;
    }

    @Override
    public final int hashCode() {
        // scaleX ends up multiplied by 31 three times, scaleY twice, translationX once, and
        // translationY not at all. For example, fields whose bits are all zero give hash 0.
        int result = Float.floatToIntBits(this.scaleX) * 31;
        result = (Float.floatToIntBits(this.scaleY) + result) * 31;
        result = (Float.floatToIntBits(this.translationX) + result) * 31;
        return Float.floatToIntBits(this.translationY) + result;
    }

    @Override
    public final String toString() {
        // The text starts with HomeBrowserPreviewTransform rather than the class's own name.
        return "HomeBrowserPreviewTransform(scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ", translationX=" + this.translationX + ", translationY=" + this.translationY + ")";
    }
}
