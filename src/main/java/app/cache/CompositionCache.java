/*
 * Process-wide holder of a LruCache limited to 20 entries, from which Lottie compositions are read
 * by string key; a null key returns null before the cache is consulted.
 */
package app.cache;

import androidx.collection.LruCache;

public final class CompositionCache {
    public static final CompositionCache instance = new CompositionCache();
    /**
     * With the default entry size of one, the limit of 20 counts entries, so adding a 21st evicts
     * the least recently used one.
     */
    public final LruCache cache = new LruCache<>(20);

    public com.airbnb.lottie.LottieComposition getCached(String str) {
        if (str == null) {
            return null;
        }
        return (com.airbnb.lottie.LottieComposition) this.cache.get(str);
    }
}
