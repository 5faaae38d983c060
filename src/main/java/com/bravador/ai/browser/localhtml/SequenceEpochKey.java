/*
 * A value key pairing a sequence with an epoch. Two keys are equal only when both longs match.
 * hashCode folds each long the way Long.hashCode does and combines the two with a factor of 31.
 */
package com.bravador.ai.browser.localhtml;

public final class SequenceEpochKey {
    public final long sequence;
    public final long epoch;

    public SequenceEpochKey(long sequence, long epoch) {
        this.sequence = sequence;
        this.epoch = epoch;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SequenceEpochKey)) {
            return false;
        }
        SequenceEpochKey that = (SequenceEpochKey) other;
        if (sequence != that.sequence) {
            return false;
        }
        return epoch == that.epoch;
    }

    @Override
    public final int hashCode() {
        long sequence = this.sequence;
        long epoch = this.epoch;
        // For example, sequence 1 and epoch 2 give 1*31+2 = 33; with large values the int
        // arithmetic wraps around.
        return (int) (sequence ^ (sequence >>> 32)) * 31 + (int) (epoch ^ (epoch >>> 32));
    }

    @Override
    public final String toString() {
        // The logged text reads Request(sequence=…, epoch=…), so search logs for that label.
        return "Request(sequence=" + sequence + ", epoch=" + epoch + ")";
    }
}
