/*
 * Immutable value pair of a heading font size in sp and a font weight, with equality, hashing and
 * text form all based on both fields.
 */
package com.bravador.ai.chat;

public final class ChatMarkdownHeadingStyle {
    public final int fontSizeSp;
    public final int fontWeight;

    public ChatMarkdownHeadingStyle(int fontSizeSp, int fontWeight) {
        this.fontSizeSp = fontSizeSp;
        this.fontWeight = fontWeight;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ChatMarkdownHeadingStyle) {
            ChatMarkdownHeadingStyle entry = (ChatMarkdownHeadingStyle) other;
            if (this.fontSizeSp != entry.fontSizeSp) {
                return false;
            }
            if (this.fontWeight != entry.fontWeight) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is size times 31 plus weight, consistent with equals comparing both fields. For
        // size 20 and weight 700 it is 620 + 700 = 1320.
        return (this.fontSizeSp * 31) + this.fontWeight;
    }

    @Override
    public final String toString() {
        return "ChatMarkdownHeadingStyle(fontSizeSp=" + this.fontSizeSp + ", fontWeight=" + this.fontWeight + ")";
    }
}
