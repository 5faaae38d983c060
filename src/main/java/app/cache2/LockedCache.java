/*
 * Puts clear, size, remove, resize and trim of a SizedLruCache and its MemoryCache tracker behind
 * one lock object, so each operation updates both structures as one step.
 */
package app.cache2;

import com.bravador.ai.chat.rendering.data.MemoryCache;
import io.sentry.android.core.internal.tombstone.a_2;

import java.util.LinkedHashMap;

public final class LockedCache {

    public final SizedLruCache cache;

    public final MemoryCache tracker;

    public final Object lock = new Object();

    public LockedCache(SizedLruCache cache, MemoryCache tracker) {
        this.cache = cache;
        this.tracker = tracker;
    }

    public final void clear() {
        synchronized (lock) {
            cache.lruMap.e(-1L);
            tracker.count = 0;
            tracker.entries.clear();
        }
    }

    public final long size() {
        synchronized (lock) {
            return cache.lruMap.b();
        }
    }

    public final void remove(ChatSkillAuthor key) {
        synchronized (lock) {
            a_2 lru = cache.lruMap;
            // Removes the key from the access-ordered map directly. When a value was present, b is
            // reduced by c for that pair and a(key, old, null) runs, which is how put also drops
            // an entry.
            Object removed = ((LinkedHashMap) lru.c).remove(key);
            if (removed != null) {
                lru.b = lru.b() - lru.c(key, removed);
                lru.a(key, removed, null);
            }
            // The tracker entry is removed even when the map held nothing for the key.
            tracker.entries.remove(key);
        }
    }

    public final void setMaxSize(long maxSize) {
        synchronized (lock) {
            a_2 lru = cache.lruMap;
            // Field a is assigned before e runs, so later puts in SizedLruCache compare against
            // the new limit.
            lru.a = maxSize;
            lru.e(maxSize);
        }
    }

    public final void trimToSize(long size) {
        synchronized (lock) {
            cache.lruMap.e(size);
        }
    }
}
