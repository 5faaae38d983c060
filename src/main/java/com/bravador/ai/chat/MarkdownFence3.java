/*
 * Value type for a fence marker and its run length. equals holds only when both the character and
 * the count match. hashCode combines them as marker times 31 plus length, so a backtick fence of 3
 * hashes to 96 × 31 + 3 = 2979 and a tilde fence of 3 to 126 × 31 + 3 = 3909.
 */
package com.bravador.ai.chat;

/** A Markdown code fence: its marker character and how many times the marker repeats. */
public final class MarkdownFence3 {
    public final char marker;
    public final int markerLength;

    public MarkdownFence3(char marker, int markerLength) {
        this.marker = marker;
        this.markerLength = markerLength;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkdownFence3)) {
            return false;
        }
        MarkdownFence3 markdownFence = (MarkdownFence3) other;
        if (this.marker != markdownFence.marker) {
            return false;
        }
        return this.markerLength == markdownFence.markerLength;
    }

    @Override
    public final int hashCode() {
        return (this.marker * 31) + this.markerLength;
    }

    @Override
    public final String toString() {
        return "MarkdownFence(marker=" + this.marker + ", markerLength=" + this.markerLength + ')';
    }
}
