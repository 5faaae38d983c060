/*
 * An immutable snapshot of three long playback counters (written frames, the elapsed time of the
 * last audio write in milliseconds, and a playback-head baseline in frames) with value equality,
 * hashing and toString over all three.
 */
package com.bravador.ai.chat;

public final class PlaybackStats {
    public final long lastAudioWriteElapsedMillis;
    public final long playbackHeadBaselineFrames;
    public final long writtenFrames;

    /**
     * The parameter order is writtenFrames, lastAudioWriteElapsedMillis,
     * playbackHeadBaselineFrames, which differs from the field declaration order, so callers must
     * pass them in this order.
     */
    public PlaybackStats(long writtenFrames, long lastAudioWriteElapsedMillis, long playbackHeadBaselineFrames) {
        this.writtenFrames = writtenFrames;
        this.lastAudioWriteElapsedMillis = lastAudioWriteElapsedMillis;
        this.playbackHeadBaselineFrames = playbackHeadBaselineFrames;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackStats)) {
            return false;
        }
        PlaybackStats stats = (PlaybackStats) other;
        // Equality needs all three counters to match exactly, with writtenFrames checked first.
        if (this.writtenFrames != stats.writtenFrames) {
            return false;
        }
        if (this.lastAudioWriteElapsedMillis == stats.lastAudioWriteElapsedMillis && this.playbackHeadBaselineFrames == stats.playbackHeadBaselineFrames) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.writtenFrames;
        long j2 = this.lastAudioWriteElapsedMillis;
        long j3 = this.playbackHeadBaselineFrames;
        // Each long is folded to an int as Long.hashCode does (x ^ x >>> 32), and the three are
        // combined as (w * 31 + l) * 31 + b. For (1, 2, 3) that gives (31 + 2) * 31 + 3 = 1026.
        return ((int) (j3 ^ (j3 >>> 32))) + (((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("PlaybackStats(writtenFrames=").append(this.writtenFrames).append(", lastAudioWriteElapsedMillis=").append(this.lastAudioWriteElapsedMillis).append(", playbackHeadBaselineFrames=").append(this.playbackHeadBaselineFrames).append(")").toString();
    }
}
