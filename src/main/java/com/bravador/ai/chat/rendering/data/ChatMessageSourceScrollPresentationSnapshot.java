/*
 * Immutable pairing of a message list with a frozen streaming message count, with value equality
 * over both. The list is stored by reference, so changes made to it afterwards show through every
 * snapshot holding it and shift equals and hashCode.
 */
package com.bravador.ai.chat.rendering.data;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageSourceScrollPresentationSnapshot {
    public final ArrayList messages;
    public final int frozenStreamingMessageCount;

    public ChatMessageSourceScrollPresentationSnapshot(ArrayList messages, int frozenStreamingMessageCount) {
        this.messages = messages;
        this.frozenStreamingMessageCount = frozenStreamingMessageCount;
    }

    /**
     * Returns the stored list itself, typed as List, with no copy or read-only wrapper, so a
     * caller can still modify it.
     */
    public final List getMessages() {
        return this.messages;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessageSourceScrollPresentationSnapshot)) {
            return false;
        }
        ChatMessageSourceScrollPresentationSnapshot chatMessageSourceScrollPresentationSnapshot = (ChatMessageSourceScrollPresentationSnapshot) obj;
        // List equality is element by element in order, so reordered messages make snapshots
        // unequal.
        return this.messages.equals(chatMessageSourceScrollPresentationSnapshot.messages) && this.frozenStreamingMessageCount == chatMessageSourceScrollPresentationSnapshot.frozenStreamingMessageCount;
    }

    public final int hashCode() {
        // Example: a list hash of 7 and a count of 2 give 7 * 31 + 2 = 219.
        return (this.messages.hashCode() * 31) + this.frozenStreamingMessageCount;
    }

    public final String toString() {
        return "ChatMessageSourceScrollPresentationSnapshot(messages=" + this.messages + ", frozenStreamingMessageCount=" + this.frozenStreamingMessageCount + ")";
    }
}
