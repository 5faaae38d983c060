/*
 * Immutable value that pairs a list's first visible item index with the scroll offset inside that
 * item. Both fields take part in equality and hashing, so two captures of the same position are
 * equal.
 */
package com.bravador.ai.chat;

public final class ChatBottomSettlePosition {
    public final int firstVisibleItemIndex;
    public final int firstVisibleItemScrollOffset;

    public ChatBottomSettlePosition(int firstVisibleItemIndex, int firstVisibleItemScrollOffset) {
        this.firstVisibleItemIndex = firstVisibleItemIndex;
        this.firstVisibleItemScrollOffset = firstVisibleItemScrollOffset;
    }

    /**
     * Equal only when both the index and the offset match; an object of another class, or null, is
     * never equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatBottomSettlePosition)) {
            return false;
        }
        ChatBottomSettlePosition chatBottomSettlePosition = (ChatBottomSettlePosition) obj;
        if (this.firstVisibleItemIndex != chatBottomSettlePosition.firstVisibleItemIndex
                || this.firstVisibleItemScrollOffset != chatBottomSettlePosition.firstVisibleItemScrollOffset) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two ints as index * 31 + offset, so (2, 10) gives 72; int overflow wraps
     * without error.
     */
    @Override
    public final int hashCode() {
        return (this.firstVisibleItemIndex * 31) + this.firstVisibleItemScrollOffset;
    }

    @Override
    public final String toString() {
        return "ChatBottomSettlePosition(firstVisibleItemIndex=" + this.firstVisibleItemIndex + ", firstVisibleItemScrollOffset=" + this.firstVisibleItemScrollOffset + ")";
    }
}
