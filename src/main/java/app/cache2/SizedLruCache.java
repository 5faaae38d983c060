/*
 * A size-limited, access-ordered cache of Image values keyed by ChatSkillAuthor. Values that fit
 * the limit are stored as CacheEntry objects, and larger ones are handed to the MemoryCache
 * listener.
 */
package app.cache2;

import coil3.Image;

import com.bravador.ai.chat.rendering.data.MemoryCache;
import io.sentry.android.core.internal.tombstone.a_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SizedLruCache {

    public final long maxSize;

    public final MemoryCache listener;

    public final a_2 lruMap;

    public SizedLruCache(long maxSize, MemoryCache listener) {
        this.maxSize = maxSize;
        this.listener = listener;
        a_2 lru = new a_2();
        lru.d = this;
        // access-ordered map, so iteration runs from least to most recently used
        lru.c = new LinkedHashMap<>(0, 0.75F, true);
        lru.a = maxSize;
        // A zero or negative maxSize is rejected with IllegalArgumentException.
        if (maxSize <= 0L) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.lruMap = lru;
    }

    public final void put(ChatSkillAuthor key, Image value, Map extras, long size) {
        a_2 lru = this.lruMap;
        long limit = lru.a;
        Map map = (LinkedHashMap) lru.c;
        // The size is compared with lru.a rather than the maxSize field, so a limit changed
        // through LockedCache.setMaxSize applies here. For example, a limit of 100 stores size 100
        // but sends size 101 to the listener.
        if (size <= limit) {
            CacheEntry entry = new CacheEntry(value, extras, size);
            Object previous = map.put(key, entry);
            long current = lru.b();
            lru.b = lru.c(key, entry) + current;
            // A replaced entry has c subtracted from b and is passed to a together with its
            // successor, all before e runs with the limit.
            if (previous != null) {
                lru.b = lru.b() - lru.c(key, previous);
                lru.a(key, previous, entry);
            }
            lru.e(lru.a);
            return;
        }
        // too large for this cache: drop any old entry and hand the value to the listener
        Object removed = map.remove(key);
        if (removed != null) {
            lru.b = lru.b() - lru.c(key, removed);
            lru.a(key, removed, null);
        }
        listener.add(key, value, extras, size);
    }
}
