/*
 * An immutable value holding the pixel geometry of a browser window snapshot: the width, the full
 * and copied heights, and two top offsets. Equality, the hash and the text form all use all five
 * fields.
 */
package com.bravador.ai.home.webbrowser;

public final class HomeBrowserWindowSnapshotSize {
    public final int copiedHeight;
    public final int fullHeight;
    public final int maskedTop;
    public final int sourceTop;
    public final int width;

    /**
     * The constructor order differs from the field declaration order: copiedHeight comes third and
     * sourceTop fourth here.
     */
    public HomeBrowserWindowSnapshotSize(int width, int fullHeight, int copiedHeight, int sourceTop, int maskedTop) {
        this.width = width;
        this.fullHeight = fullHeight;
        this.copiedHeight = copiedHeight;
        this.sourceTop = sourceTop;
        this.maskedTop = maskedTop;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeBrowserWindowSnapshotSize)) {
            return false;
        }
        HomeBrowserWindowSnapshotSize that = (HomeBrowserWindowSnapshotSize) other;
        return this.width == that.width && this.fullHeight == that.fullHeight && this.copiedHeight == that.copiedHeight && this.sourceTop == that.sourceTop && this.maskedTop == that.maskedTop;
    }

    public final int hashCode() {
        // Each field is folded in with a factor of 31, in constructor order. For the values 1, 2,
        // 3, 4, 5 the result is 986115. Large sizes can overflow, and int arithmetic wraps that
        // without error.
        return (((((((this.width * 31) + this.fullHeight) * 31) + this.copiedHeight) * 31) + this.sourceTop) * 31) + this.maskedTop;
    }

    public final String toString() {
        int width = this.width;
        int fullHeight = this.fullHeight;
        int copiedHeight = this.copiedHeight;
        int sourceTop = this.sourceTop;
        int maskedTop = this.maskedTop;
        StringBuilder builder = new StringBuilder("HomeBrowserWindowSnapshotSize(width=").append(width).append(", fullHeight=").append(fullHeight).append(", copiedHeight=");
        builder.append(copiedHeight).append(", sourceTop=").append(sourceTop).append(", maskedTop=");
        return builder.append(maskedTop).append(")").toString();
    }
}
