/*
 * Immutable result of one change in the number of active streaming sessions. It holds the new
 * count, whether the foreground service should start or stop, and whether the change came from a
 * timeout. Equality, hashing and the text form all cover all four fields.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;

public final class ChatStreamingForegroundSessionTransition {
    public final int activeCount;
    public final boolean shouldStartService;
    public final boolean shouldStopService;
    public final boolean timedOut;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ChatStreamingForegroundSessionTransition) {
            ChatStreamingForegroundSessionTransition transition = (ChatStreamingForegroundSessionTransition) other;
            if (this.activeCount != transition.activeCount || this.shouldStartService != transition.shouldStartService || this.shouldStopService != transition.shouldStopService || this.timedOut != transition.timedOut) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode gives, folded in
        // with the usual 31 multiplier.
        int hash = ((this.activeCount * 31) + (this.shouldStartService ? 1231 : 1237)) * 31;
        return ((hash + (this.shouldStopService ? 1231 : 1237)) * 31) + (this.timedOut ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ChatStreamingForegroundSessionTransition(activeCount=");
        sb.append(this.activeCount);
        sb.append(", shouldStartService=");
        sb.append(this.shouldStartService);
        sb.append(", shouldStopService=");
        // The stop flag, the timeout label, the timeout flag and the closing parenthesis are
        // handed to a shared helper that finishes and returns the string.
        return ComposeHelpers.appendFlagsAndBuild(sb, this.shouldStopService, ", timedOut=", this.timedOut, ")");
    }

    /**
     * Bits 2 and 4 of the mask force the start and stop flags to false, overriding the values
     * passed in. No bit touches the count or the timeout flag, so mask 6 with both flags true
     * stores both as false.
     */
    public ChatStreamingForegroundSessionTransition(int activeCount, boolean shouldStartService, boolean shouldStopService, boolean timedOut, int defaultsMask) {
        shouldStartService = (defaultsMask & 2) != 0 ? false : shouldStartService;
        shouldStopService = (defaultsMask & 4) != 0 ? false : shouldStopService;
        this.activeCount = activeCount;
        this.shouldStartService = shouldStartService;
        this.shouldStopService = shouldStopService;
        this.timedOut = timedOut;
    }
}
