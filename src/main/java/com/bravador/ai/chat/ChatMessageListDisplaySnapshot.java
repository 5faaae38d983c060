/*
 * Value pairing the message list to display with a list of identity collisions. Equality, hashing
 * and the text form all come from the two lists' own element-wise versions.
 */
package com.bravador.ai.chat;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageListDisplaySnapshot {
    public final ArrayList messages;
    public final ArrayList identityCollisions;

    public ChatMessageListDisplaySnapshot(ArrayList messages, ArrayList identityCollisions) {
        this.messages = messages;
        this.identityCollisions = identityCollisions;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this snapshot and change its hashCode.
     */
    public final List getIdentityCollisions() {
        return this.identityCollisions;
    }

    public final List getMessages() {
        return this.messages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessageListDisplaySnapshot)) {
            return false;
        }
        ChatMessageListDisplaySnapshot other = (ChatMessageListDisplaySnapshot) obj;
        return this.messages.equals(other.messages) && this.identityCollisions.equals(other.identityCollisions);
    }

    @Override
    public final int hashCode() {
        // Example: a messages hash of 2 and a collisions hash of 5 give 2*31+5 = 67; int overflow
        // simply wraps.
        return this.identityCollisions.hashCode() + (this.messages.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ChatMessageListDisplaySnapshot(messages=" + this.messages + ", identityCollisions=" + this.identityCollisions + ")";
    }
}
