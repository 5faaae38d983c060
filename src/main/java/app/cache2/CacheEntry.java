package app.cache2;

import coil3.k_2;

import java.util.Map;

/**
 * Strongly held cache entry: the value, its extras, and the size the caller gave at put time.
 */
public final class CacheEntry {

    public final k_2 value;

    public final Map extras;

    public final long size;

    public CacheEntry(k_2 value, Map extras, long size) {
        this.value = value;
        this.extras = extras;
        this.size = size;
    }
}
