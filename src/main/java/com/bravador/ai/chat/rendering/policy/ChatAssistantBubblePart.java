/*
 * Immutable value of four flags describing one part of an assistant bubble, with equality, hashing
 * and text all built from the same four fields in declaration order.
 */
package com.bravador.ai.chat.rendering.policy;

public final class ChatAssistantBubblePart {

    public final boolean first;
    public final boolean last;
    public final boolean compact;
    public final boolean startsWithThought;

    public ChatAssistantBubblePart(boolean first, boolean last, boolean compact, boolean startsWithThought) {

        this.first = first;
        this.last = last;
        this.compact = compact;
        this.startsWithThought = startsWithThought;
    }

    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatAssistantBubblePart)) {
            return false;
        }
        ChatAssistantBubblePart chatAssistantBubblePart = (ChatAssistantBubblePart) obj;
        // Fields are checked in declaration order and are the same ones that feed hashCode, so
        // equal parts always hash equally.
        if (this.first != chatAssistantBubblePart.first) {
            return false;
        }
        if (this.last != chatAssistantBubblePart.last) {
            return false;
        }
        if (this.compact != chatAssistantBubblePart.compact) {
            return false;
        }
        return this.startsWithThought == chatAssistantBubblePart.startsWithThought;
    }

    public final int hashCode() {

        // Uses 1231 for true and 1237 for false, the same values as Boolean.hashCode, folded with
        // multiplier 31; all four flags true gives 37895104.
        return ((((((this.first ? 1231 : 1237) * 31) + (this.last ? 1231 : 1237)) * 31) + (this.compact ? 1231 : 1237)) * 31) + (this.startsWithThought ? 1231 : 1237);
    }

    public final String toString() {

        // Output lists the flags in declaration order, for example
        // ChatAssistantBubblePart(first=true, last=false, compact=false, startsWithThought=true).
        StringBuilder sb = new StringBuilder("ChatAssistantBubblePart(first=");
        sb.append(this.first);
        sb.append(", last=");
        sb.append(this.last);
        sb.append(", compact=");
        sb.append(this.compact);
        sb.append(", startsWithThought=");
        sb.append(this.startsWithThought);
        sb.append(")");
        return sb.toString();
    }
}
