/*
 * Holds five int counts about a chat's messages and its active assistant reply. equals, hashCode
 * and toString all depend on every field, so two snapshots with the same counts compare equal and
 * print the same.
 */
package com.bravador.ai.chat;

public final class ChatControllerPerfMessageStats {
    public final int messageCount;
    public final int activeAssistantSubCount;
    public final int activeAssistantTextLength;
    public final int activeAssistantReasoningLength;
    public final int activeAssistantToolCount;

    public ChatControllerPerfMessageStats(int messageCount, int activeAssistantSubCount, int activeAssistantTextLength, int activeAssistantReasoningLength, int activeAssistantToolCount) {
        this.messageCount = messageCount;
        this.activeAssistantSubCount = activeAssistantSubCount;
        this.activeAssistantTextLength = activeAssistantTextLength;
        this.activeAssistantReasoningLength = activeAssistantReasoningLength;
        this.activeAssistantToolCount = activeAssistantToolCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatControllerPerfMessageStats)) {
            return false;
        }
        ChatControllerPerfMessageStats chatControllerPerfMessageStats = (ChatControllerPerfMessageStats) other;
        // Equal only when all five counts match. The class is final, so the instanceof check also
        // rules out subclasses with extra state.
        if (this.messageCount == chatControllerPerfMessageStats.messageCount && this.activeAssistantSubCount == chatControllerPerfMessageStats.activeAssistantSubCount && this.activeAssistantTextLength == chatControllerPerfMessageStats.activeAssistantTextLength && this.activeAssistantReasoningLength == chatControllerPerfMessageStats.activeAssistantReasoningLength && this.activeAssistantToolCount == chatControllerPerfMessageStats.activeAssistantToolCount) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31. For example, counts
        // 1,0,0,0,0 give 31^4 = 923521, and 0,0,0,0,1 give 1. Large lengths overflow int and wrap
        // silently.
        return (((((((this.messageCount * 31) + this.activeAssistantSubCount) * 31) + this.activeAssistantTextLength) * 31) + this.activeAssistantReasoningLength) * 31) + this.activeAssistantToolCount;
    }

    @Override
    public final String toString() {
        // Prints the fields in declaration order, e.g.
        // ChatControllerPerfMessageStats(messageCount=3, activeAssistantSubCount=1, ...).
        return "ChatControllerPerfMessageStats(messageCount=" + this.messageCount + ", activeAssistantSubCount=" + this.activeAssistantSubCount + ", activeAssistantTextLength=" + this.activeAssistantTextLength + ", activeAssistantReasoningLength=" + this.activeAssistantReasoningLength + ", activeAssistantToolCount=" + this.activeAssistantToolCount + ")";
    }
}
