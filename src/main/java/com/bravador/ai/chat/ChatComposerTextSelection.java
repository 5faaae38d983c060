/*
 * Value holder for a start and end offset in the composer text, compared field by field.
 */
package com.bravador.ai.chat;

public final class ChatComposerTextSelection {

    public final int end;
    public final int start;

    /**
     * Stores the offsets as given, with no check that start is not past end or that either is
     * non-negative.
     */
    public ChatComposerTextSelection(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatComposerTextSelection)) {
            return false;
        }
        ChatComposerTextSelection chatComposerTextSelection = (ChatComposerTextSelection) other;
        if (this.start != chatComposerTextSelection.start || this.end != chatComposerTextSelection.end) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes both offsets, so start 2 and end 5 give 2*31+5 = 67, and equal objects always hash
        // alike.
        return (this.start * 31) + this.end;
    }

    public final String toString() {
        return "ChatComposerTextSelection(start=" + this.start + ", end=" + this.end + ")";
    }
}
