/*
 * Immutable value describing a rendered diagram's size: height in dp, whether it needs horizontal
 * scrolling and a millisecond timestamp, with equality, hashing and text form built over all three
 * fields.
 */
package com.bravador.ai.chat;

public final class ChatMarkdownMermaidSize {

    public final int heightDp;
    public final boolean horizontallyScrollable;
    public final long readyAtMillis;

    /**
     * The timestamp comes first in the constructor although it is declared last, so positional
     * callers must follow this signature, not field order.
     */
    public ChatMarkdownMermaidSize(long readyAtMillis, int heightDp, boolean horizontallyScrollable) {
        this.heightDp = heightDp;
        this.horizontallyScrollable = horizontallyScrollable;
        this.readyAtMillis = readyAtMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMarkdownMermaidSize)) {
            return false;
        }
        ChatMarkdownMermaidSize other = (ChatMarkdownMermaidSize) obj;
        if (heightDp != other.heightDp) {
            return false;
        }
        if (horizontallyScrollable != other.horizontallyScrollable) {
            return false;
        }
        return readyAtMillis == other.readyAtMillis;
    }

    @Override
    public int hashCode() {
        // Example: heightDp 100, scrollable true and readyAtMillis 0 give (100*31+1231)*31 =
        // 134261; the last step folds the long's high and low halves into an int.
        int result = heightDp * 31 + (horizontallyScrollable ? 1231 : 1237);
        result = result * 31;
        long readyAtMillis = this.readyAtMillis;
        return result + (int) (readyAtMillis ^ (readyAtMillis >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ChatMarkdownMermaidSize(heightDp=");
        sb.append(heightDp);
        sb.append(", horizontallyScrollable=");
        sb.append(horizontallyScrollable);
        sb.append(", readyAtMillis=");
        return sb.append(readyAtMillis).append(")").toString();
    }
}
