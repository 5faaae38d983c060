/*
 * Immutable result holding the ordered chat list entries, lists of lazy keys and key collisions,
 * three LinkedHashMap lookups keyed by entry or message key, the bottom anchor's index and a
 * message count. The constructor only stores what it is given. Equality and hashing cover all
 * eight fields, so two plans compare equal only when every list, map and number matches.
 */
package chat.render;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class MessageListPlan {
    public final List entries;
    public final ArrayList lazyKeys;
    public final ArrayList keyCollisions;
    public final LinkedHashMap entryIndexByKey;
    public final LinkedHashMap firstEntryIndexByMessageKey;
    public final LinkedHashMap firstResponseBodyAnchorByMessageKey;
    public final int bottomAnchorIndex;
    public final int semanticMessageCount;

    /**
     * No copies are made; the plan shares its lists and maps with the caller, and a later change
     * to them shows through the plan.
     */
    public MessageListPlan(List entries, ArrayList lazyKeys, ArrayList keyCollisions, LinkedHashMap entryIndexByKey, LinkedHashMap firstEntryIndexByMessageKey, LinkedHashMap firstResponseBodyAnchorByMessageKey, int bottomAnchorIndex, int semanticMessageCount) {
        this.entries = entries;
        this.lazyKeys = lazyKeys;
        this.keyCollisions = keyCollisions;
        this.entryIndexByKey = entryIndexByKey;
        this.firstEntryIndexByMessageKey = firstEntryIndexByMessageKey;
        this.firstResponseBodyAnchorByMessageKey = firstResponseBodyAnchorByMessageKey;
        this.bottomAnchorIndex = bottomAnchorIndex;
        this.semanticMessageCount = semanticMessageCount;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List getEntries() {
        return this.entries;
    }

    public final List getLazyKeys() {
        return this.lazyKeys;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MessageListPlan) {
                MessageListPlan messageListPlan = (MessageListPlan) obj;
                // List equality depends on order, but LinkedHashMap equality compares entry sets,
                // so two maps holding the same pairs in a different insertion order still compare
                // equal.
                if (this.entries.equals(messageListPlan.entries) && this.lazyKeys.equals(messageListPlan.lazyKeys) && this.keyCollisions.equals(messageListPlan.keyCollisions) && this.entryIndexByKey.equals(messageListPlan.entryIndexByKey) && this.firstEntryIndexByMessageKey.equals(messageListPlan.firstEntryIndexByMessageKey) && this.firstResponseBodyAnchorByMessageKey.equals(messageListPlan.firstResponseBodyAnchorByMessageKey) && this.bottomAnchorIndex == messageListPlan.bottomAnchorIndex && this.semanticMessageCount == messageListPlan.semanticMessageCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the same eight fields in the same order as equals, multiplying by 31 between them,
        // so equal plans always hash alike.
        return (((((((((((((this.entries.hashCode() * 31) + this.lazyKeys.hashCode()) * 31) + this.keyCollisions.hashCode()) * 31) + this.entryIndexByKey.hashCode()) * 31) + this.firstEntryIndexByMessageKey.hashCode()) * 31) + this.firstResponseBodyAnchorByMessageKey.hashCode()) * 31) + this.bottomAnchorIndex) * 31) + this.semanticMessageCount;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ChatMessageListPlan(entries=");
        sb.append(this.entries);
        sb.append(", lazyKeys=");
        sb.append(this.lazyKeys);
        sb.append(", keyCollisions=");
        sb.append(this.keyCollisions);
        sb.append(", entryIndexByKey=");
        sb.append(this.entryIndexByKey);
        sb.append(", firstEntryIndexByMessageKey=");
        sb.append(this.firstEntryIndexByMessageKey);
        sb.append(", firstResponseBodyAnchorByMessageKey=");
        sb.append(this.firstResponseBodyAnchorByMessageKey);
        sb.append(", bottomAnchorIndex=");
        sb.append(this.bottomAnchorIndex);
        sb.append(", semanticMessageCount=");
        sb.append(this.semanticMessageCount);
        sb.append(")");
        return sb.toString();
    }
}
