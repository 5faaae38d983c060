/*
 * Value object of five boolean flags about a history loading skeleton: visible, handoff active,
 * content concealed, composer blocked, and loading session already presented. Instances are
 * immutable and compared by all five flags, so two built from the same flags are equal and hash
 * alike.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;

public final class ChatHistorySkeletonPresentation {
    public final boolean isVisible;
    public final boolean isHandoffActive;
    public final boolean concealsContent;
    public final boolean blocksComposer;
    public final boolean hasPresentedLoadingSession;

    public ChatHistorySkeletonPresentation(boolean isVisible, boolean isHandoffActive, boolean concealsContent, boolean blocksComposer, boolean hasPresentedLoadingSession) {
        this.isVisible = isVisible;
        this.isHandoffActive = isHandoffActive;
        this.concealsContent = concealsContent;
        this.blocksComposer = blocksComposer;
        this.hasPresentedLoadingSession = hasPresentedLoadingSession;
    }

    /**
     * Only concealsContent and hasPresentedLoadingSession have getters. The other flags are read
     * through their public fields.
     */
    public final boolean getConcealsContent() { return this.concealsContent; }

    public final boolean getHasPresentedLoadingSession() { return this.hasPresentedLoadingSession; }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatHistorySkeletonPresentation)) return false;
        ChatHistorySkeletonPresentation o = (ChatHistorySkeletonPresentation) other;
        // Flags are compared in field order, and the first mismatch returns false. equals agrees
        // with hashCode because both use the same five fields.
        if (this.isVisible != o.isVisible) return false;
        if (this.isHandoffActive != o.isHandoffActive) return false;
        if (this.concealsContent != o.concealsContent) return false;
        if (this.blocksComposer != o.blocksComposer) return false;
        if (this.hasPresentedLoadingSession == o.hasPresentedLoadingSession) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each flag contributes its Boolean.hashCode value, 1231 for true and 1237 for false,
        // folded with multiplier 31 in field order.
        int visibleHash = this.isVisible ? 1231 : 1237;
        int handoffHash = this.isHandoffActive ? 1231 : 1237;
        int concealsHash = this.concealsContent ? 1231 : 1237;
        int blocksHash = this.blocksComposer ? 1231 : 1237;
        int presentedHash = this.hasPresentedLoadingSession ? 1231 : 1237;
        // With all five flags true the steps give 39392, 1222383, 37895104 and finally 1174749455.
        // All false gives the largest result, 1180475285, so no mix of flags overflows an int.
        return (((visibleHash * 31 + handoffHash) * 31 + concealsHash) * 31 + blocksHash) * 31 + presentedHash;
    }

    @Override
    public final String toString() {
        final boolean visible = this.isVisible;
        final boolean handoffActive = this.isHandoffActive;
        final boolean conceals = this.concealsContent;
        final boolean blocks = this.blocksComposer;
        final boolean hasPresented = this.hasPresentedLoadingSession;
        // ChatHistorySkeletonPresentation(isVisible=visible, isHandoffActive=handoffActive, concealsContent=conceals, blocksComposer=blocks, hasPresentedLoadingSession=hasPresented)
        StringBuilder sb = new StringBuilder("ChatHistorySkeletonPresentation(isVisible=").append(visible).append(", isHandoffActive=").append(handoffActive).append(", concealsContent=");
        // The helper receives concealsContent and blocksComposer with the labels between and after
        // them. hasPresentedLoadingSession and the closing parenthesis are appended next.
        ComposeHelpers.appendBoolPairs(sb, conceals, ", blocksComposer=", blocks, ", hasPresentedLoadingSession=");
        return sb.append(hasPresented).append(")").toString();
    }
}
