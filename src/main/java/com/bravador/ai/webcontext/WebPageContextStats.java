/*
 * Immutable value with the same five extraction counters as ExtractorStats, but without a presence
 * mask or serialization support: the constructor stores every argument as given. Equality, hash
 * and string form follow the same field order and formula as ExtractorStats.
 */
package com.bravador.ai.webcontext;

public final class WebPageContextStats {
    public final int textNodeCount;
    public final int linkCount;
    public final int imageCount;
    public final int skippedHiddenNodeCount;
    public final int elapsedMillis;

    public WebPageContextStats(int textNodeCount, int linkCount, int imageCount, int skippedHiddenNodeCount, int elapsedMillis) {
        this.textNodeCount = textNodeCount;
        this.linkCount = linkCount;
        this.imageCount = imageCount;
        this.skippedHiddenNodeCount = skippedHiddenNodeCount;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebPageContextStats)) {
            return false;
        }
        WebPageContextStats stats = (WebPageContextStats) obj;
        // Compares every counter; a WebPageContextStats never equals an ExtractorStats with
        // identical counts, because the instanceof check fails.
        if (this.textNodeCount != stats.textNodeCount || this.linkCount != stats.linkCount || this.imageCount != stats.imageCount || this.skippedHiddenNodeCount != stats.skippedHiddenNodeCount || this.elapsedMillis != stats.elapsedMillis) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same 31-based fold as ExtractorStats; for example, counts 0,0,0,0,7 hash to 7.
        return (((((((this.textNodeCount * 31) + this.linkCount) * 31) + this.imageCount) * 31) + this.skippedHiddenNodeCount) * 31) + this.elapsedMillis;
    }

    @Override
    public final String toString() {
        int textNodes = this.textNodeCount;
        int links = this.linkCount;
        int images = this.imageCount;
        int skippedHidden = this.skippedHiddenNodeCount;
        int elapsed = this.elapsedMillis;
        // The output is prefixed with WebPageContextStats and lists the five fields in declaration
        // order.
        StringBuilder builder = new StringBuilder();
        builder.append("WebPageContextStats(textNodeCount=");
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
