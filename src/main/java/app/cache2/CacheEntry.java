/*
 * Immutable holder that pairs a cached Image with its extras map and the size recorded for it.
 */
package app.cache2;

import coil3.Image;

import java.util.Map;

public final class CacheEntry {

    public final Image value;

    public final Map extras;

    public final long size;

    public CacheEntry(Image value, Map extras, long size) {
        this.value = value;
        this.extras = extras;
        this.size = size;
    }
}
