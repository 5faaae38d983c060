/*
 * Immutable pairing of a descriptor list with a frozen streaming message count, with value
 * equality over both. The list is kept by reference, not copied, so later changes to it by any
 * holder also change what equals and hashCode return.
 */
package com.bravador.ai.chat.rendering.data;

import java.util.ArrayList;

public final class ChatMessageScrollPresentationSnapshot {
    public final ArrayList descriptors;
    public final int frozenStreamingMessageCount;

    public ChatMessageScrollPresentationSnapshot(ArrayList descriptors, int frozenStreamingMessageCount) {
        this.descriptors = descriptors;
        this.frozenStreamingMessageCount = frozenStreamingMessageCount;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessageScrollPresentationSnapshot)) {
            return false;
        }
        ChatMessageScrollPresentationSnapshot chatMessageScrollPresentationSnapshot = (ChatMessageScrollPresentationSnapshot) obj;
        // List equality goes element by element in order, so the same descriptors in a different
        // order make two snapshots unequal.
        return this.descriptors.equals(chatMessageScrollPresentationSnapshot.descriptors) && this.frozenStreamingMessageCount == chatMessageScrollPresentationSnapshot.frozenStreamingMessageCount;
    }

    public final int hashCode() {
        // Example: a list hash of 7 and a count of 2 give 7 * 31 + 2 = 219.
        return (this.descriptors.hashCode() * 31) + this.frozenStreamingMessageCount;
    }

    public final String toString() {
        return "ChatMessageScrollPresentationSnapshot(descriptors=" + this.descriptors + ", frozenStreamingMessageCount=" + this.frozenStreamingMessageCount + ")";
    }
}
