/*
 * Immutable tally of four counts, compared field by field and hashed with the usual multiply-by-31
 * chain. The constructor takes streamCount, roomSubscriptionCount, browserTaskJobCount,
 * sessionCount in that order, which is not the field declaration order, so callers must pass
 * values by position as the constructor lists them.
 */
package com.bravador.ai.chat;

public final class ChatBackgroundDetachResult {
    public final int browserTaskJobCount;
    public final int roomSubscriptionCount;
    public final int sessionCount;
    public final int streamCount;

    public ChatBackgroundDetachResult(int streamCount, int roomSubscriptionCount, int browserTaskJobCount, int sessionCount) {
        this.streamCount = streamCount;
        this.roomSubscriptionCount = roomSubscriptionCount;
        this.browserTaskJobCount = browserTaskJobCount;
        this.sessionCount = sessionCount;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatBackgroundDetachResult)) {
            return false;
        }
        ChatBackgroundDetachResult chatBackgroundDetachResult = (ChatBackgroundDetachResult) obj;
        return this.streamCount == chatBackgroundDetachResult.streamCount && this.roomSubscriptionCount == chatBackgroundDetachResult.roomSubscriptionCount && this.browserTaskJobCount == chatBackgroundDetachResult.browserTaskJobCount && this.sessionCount == chatBackgroundDetachResult.sessionCount;
    }

    public int hashCode() {
        // Folds the counts in constructor order, so counts 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 =
        // 31810; large counts overflow and wrap silently.
        return (((((this.streamCount * 31) + this.roomSubscriptionCount) * 31) + this.browserTaskJobCount) * 31) + this.sessionCount;
    }

    public String toString() {
        return "ChatBackgroundDetachResult(streamCount=" + this.streamCount + ", roomSubscriptionCount=" + this.roomSubscriptionCount + ", browserTaskJobCount=" + this.browserTaskJobCount + ", sessionCount=" + this.sessionCount + ")";
    }
}
