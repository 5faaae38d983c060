/*
 * Value key made of four bucketed layout inputs: available width and viewport height in px, a font
 * scale bucket and a density bucket. The constructor checks their ranges and throws
 * IllegalArgumentException on a bad value. Equality compares all four ints, and the hash adds two
 * fixed values.
 */
package chat.render;

public final class MarkdownLayoutKey {
    public final int availableWidthBucketPx;
    public final int viewportHeightBucketPx;
    public final int fontScaleBucket;
    public final int densityBucket;

    public MarkdownLayoutKey(int availableWidthBucketPx, int viewportHeightBucketPx, int fontScaleBucket, int densityBucket) {
        this.availableWidthBucketPx = availableWidthBucketPx;
        this.viewportHeightBucketPx = viewportHeightBucketPx;
        this.fontScaleBucket = fontScaleBucket;
        this.densityBucket = densityBucket;
        // The checks run after the fields are set, but a throw means no key is ever returned.
        // Width and height may be 0; font scale and density must be at least 1, so (100, 0, 1, 1)
        // passes and (100, 0, 0, 1) throws.
        if (availableWidthBucketPx < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (viewportHeightBucketPx < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (fontScaleBucket <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (densityBucket <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MarkdownLayoutKey) {
            MarkdownLayoutKey markdownLayoutKey = (MarkdownLayoutKey) obj;
            if (this.availableWidthBucketPx == markdownLayoutKey.availableWidthBucketPx && this.viewportHeightBucketPx == markdownLayoutKey.viewportHeightBucketPx && this.fontScaleBucket == markdownLayoutKey.fontScaleBucket && this.densityBucket == markdownLayoutKey.densityBucket) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Folds the four buckets, then the constants 1 and 7 that toString prints as styleVersion
        // and policyVersion. Example: all buckets 1 gives 32, 993, 30784, 954305 and finally
        // 29583462.
        return (((((((((this.availableWidthBucketPx * 31) + this.viewportHeightBucketPx) * 31) + this.fontScaleBucket) * 31) + this.densityBucket) * 31) + 1) * 31) + 7;
    }

    public String toString() {
        return new StringBuilder("ChatMarkdownLayoutKey(availableWidthBucketPx=").append(this.availableWidthBucketPx).append(", viewportHeightBucketPx=").append(this.viewportHeightBucketPx).append(", fontScaleBucket=").append(this.fontScaleBucket).append(", densityBucket=").append(this.densityBucket).append(", styleVersion=1, policyVersion=7)").toString();
    }
}
