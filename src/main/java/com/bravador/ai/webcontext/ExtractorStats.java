/*
 * Holds five integer counters from one page extraction run as an immutable value marked for
 * kotlinx.serialization. The counters are text nodes, links, images, skipped hidden nodes and
 * elapsed milliseconds. The constructor takes a presence bitmask, so a deserializer can pass only
 * the fields it found and the rest become zero. Equality, hashing and the string form all walk the
 * five fields in the same fixed order.
 */
package com.bravador.ai.webcontext;

import kotlinx.serialization.Serializable;

@Serializable
public final class ExtractorStats {
    /**
     * Serialization lookups go through this static; its serializer() returns the shared
     * ExtractorStatsSerializer instance.
     */
    public static final ExtractorStatsCompanion Companion = new ExtractorStatsCompanion();
    public final int textNodeCount;
    public final int linkCount;
    public final int imageCount;
    public final int skippedHiddenNodeCount;
    public final int elapsedMillis;

    // Bits of seen mark which fields were present; absent fields default to 0.
    public ExtractorStats(int seen, int textNodeCount, int linkCount, int imageCount, int skippedHiddenNodeCount, int elapsedMillis) {
        // Bit values are 1 textNodeCount, 2 linkCount, 4 imageCount, 8 skippedHiddenNodeCount and
        // 16 elapsedMillis. For example, seen = 5 (1|4) keeps textNodeCount and imageCount and
        // zeroes the other three, whatever arguments were passed for them.
        if ((seen & 1) == 0) {
            this.textNodeCount = 0;
        } else {
            this.textNodeCount = textNodeCount;
        }
        if ((seen & 2) == 0) {
            this.linkCount = 0;
        } else {
            this.linkCount = linkCount;
        }
        if ((seen & 4) == 0) {
            this.imageCount = 0;
        } else {
            this.imageCount = imageCount;
        }
        if ((seen & 8) == 0) {
            this.skippedHiddenNodeCount = 0;
        } else {
            this.skippedHiddenNodeCount = skippedHiddenNodeCount;
        }
        if ((seen & 16) == 0) {
            this.elapsedMillis = 0;
        } else {
            this.elapsedMillis = elapsedMillis;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtractorStats)) {
            return false;
        }
        ExtractorStats statsResult = (ExtractorStats) obj;
        // Equal only when all five counters match; the class is final, so the instanceof check
        // cannot admit a subclass.
        if (this.textNodeCount != statsResult.textNodeCount || this.linkCount != statsResult.linkCount || this.imageCount != statsResult.imageCount || this.skippedHiddenNodeCount != statsResult.skippedHiddenNodeCount || this.elapsedMillis != statsResult.elapsedMillis) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, so counts 1,2,3,4,5 hash to
        // 986115; larger values wrap around as int arithmetic does.
        return (((((((this.textNodeCount * 31) + this.linkCount) * 31) + this.imageCount) * 31) + this.skippedHiddenNodeCount) * 31) + this.elapsedMillis;
    }

    @Override
    public final String toString() {
        int textNodes = this.textNodeCount;
        int links = this.linkCount;
        int images = this.imageCount;
        int skippedHidden = this.skippedHiddenNodeCount;
        int elapsed = this.elapsedMillis;
        // Produces text such as ExtractorStats(textNodeCount=1, linkCount=2, imageCount=3,
        // skippedHiddenNodeCount=4, elapsedMillis=5).
        StringBuilder builder = new StringBuilder();
        builder.append("ExtractorStats(textNodeCount=");
        builder.append(textNodes);
        builder.append(", linkCount=");
        builder.append(links);
        builder.append(", imageCount=");
        builder.append(images);
        builder.append(", skippedHiddenNodeCount=");
        builder.append(skippedHidden);
        builder.append(", elapsedMillis=");
        builder.append(elapsed);
        builder.append(")");
        return builder.toString();
    }
}
