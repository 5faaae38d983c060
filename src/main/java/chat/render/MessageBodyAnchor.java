/*
 * Value object compared and hashed on both ints, so it works as a map value or key. The hash
 * multiplies the index by 31 and adds the offset.
 */
package chat.render;

/**
 * Position of a message's response body in the list: the entry index and the content's top
 * offset in dp.
 */
public final class MessageBodyAnchor {
    public final int entryIndex;
    public final int contentTopOffsetDp;

    public MessageBodyAnchor(int entryIndex, int contentTopOffsetDp) {
        this.entryIndex = entryIndex;
        this.contentTopOffsetDp = contentTopOffsetDp;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageBodyAnchor)) {
            return false;
        }
        MessageBodyAnchor messageListBodyAnchor = (MessageBodyAnchor) obj;
        if (this.entryIndex != messageListBodyAnchor.entryIndex) {
            return false;
        }
        return this.contentTopOffsetDp == messageListBodyAnchor.contentTopOffsetDp;
    }

    public int hashCode() {
        // Example: index 2, offset 8 gives 2*31+8 = 70. Index 0 with offset 31 and index 1 with
        // offset 0 share hash 31, and equals still tells them apart.
        return (this.entryIndex * 31) + this.contentTopOffsetDp;
    }

    public String toString() {
        return "ChatMessageListBodyAnchor(entryIndex=" + this.entryIndex + ", contentTopOffsetDp=" + this.contentTopOffsetDp + ")";
    }
}
