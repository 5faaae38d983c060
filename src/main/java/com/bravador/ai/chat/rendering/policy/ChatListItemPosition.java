/*
 * Immutable triple of index, offset and size, compared and hashed by all three;
 * DistanceFromAnchorComparator reads offset and size to find an item's midpoint.
 */
package com.bravador.ai.chat.rendering.policy;

// ── Item position in list ───────────────────────────────────────────────

public final class ChatListItemPosition {

    public final int index;

    public final int offset;

    public final int size;

    public ChatListItemPosition(int index, int offset, int size) {

        this.index = index;
        this.offset = offset;
        this.size = size;
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatListItemPosition)) {
            return false;
        }
        ChatListItemPosition chatListItemPosition = (ChatListItemPosition) obj;
        if (this.index != chatListItemPosition.index) {
            return false;
        }
        if (this.offset != chatListItemPosition.offset) {
            return false;
        }
        return this.size == chatListItemPosition.size;
    }

    public final int hashCode() {

        // Example: index 2, offset 10 and size 40 hash to (2 * 31 + 10) * 31 + 40 = 2272.
        return (((this.index * 31) + this.offset) * 31) + this.size;
    }

    public final String toString() {

        // The text starts with Item rather than the class name.
        StringBuilder sb = new StringBuilder("Item(index=");
        sb.append(this.index);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(")");
        return sb.toString();
    }
}
