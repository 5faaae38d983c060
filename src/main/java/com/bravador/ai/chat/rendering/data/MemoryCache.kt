package com.bravador.ai.chat.rendering.data

import cache.CacheKey
import app.cache2.WeakCacheEntry
import coil3.Image
import chat.render.ChatMarkdownRenderPlan
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Map of render plans by source key in least-recently-used order, bounded by entry count and
 * total source length. The same storage also serves as a cache of weakly referenced values
 * (see [add]).
 */
internal class MemoryCache(kind: Int) {
    /**
     * Kind 1 keeps insertion order. Any other kind is access-ordered, so a get moves an entry to
     * the tail and trimToSize removes from the head.
     */
    val entries: LinkedHashMap<Any, Any> =
        when (kind) {
            1 -> LinkedHashMap()
            else -> LinkedHashMap(32, 0.75f, true)
        }

    /**
     * Total plan source length for plans. For weak entries it serves as the call counter of
     * trimCounter.
     */
    var totalSize = 0

    /**
     * On every eleventh call, drops weak entries whose values have been cleared.
     */
    fun trimCounter() {
        if (totalSize++ >= 10) {
            totalSize = 0

            val iterator = entries.values.iterator()
            while (iterator.hasNext()) {
                val list = iterator.next() as ArrayList<WeakCacheEntry>

                // A list with no entries, or whose only value has been cleared, is dropped from
                // the map.
                if (list.size <= 1) {
                    val value = list.lastOrNull()?.valueRef?.get() as Image?
                    if (value == null) {
                        iterator.remove()
                    }
                    continue
                }
                var removed = 0
                // Remove all cleared reference values from the list.
                val size = list.size
                for (index in 0 until size) {
                    // We're mutating this list, so the collection index will differ from the list index. Compensate by
                    // subtracting the number of items we've removed from the index every iteration.
                    val listIndex = index - removed
                    val cleared = list[listIndex].valueRef.get() == null
                    if (cleared) {
                        list.removeAt(listIndex)
                        removed++
                    }
                }
                // If the list is now empty, remove it from the cache.
                if (list.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun put(key: String, plan: ChatMarkdownRenderPlan) {
        // Removing first subtracts the old length and makes the key the most recent entry.
        val oldValue = entries.remove(key) as ChatMarkdownRenderPlan?
        if (oldValue != null) totalSize -= oldValue.sourceChars
        entries[key] = plan
        totalSize += plan.sourceChars
        trimToSize()
    }

    fun add(key: CacheKey, value: Image, extras: Map<String, String>, size: Long) {
        val list = entries.getOrPut(key) { ArrayList<WeakCacheEntry>() } as ArrayList<WeakCacheEntry>

        val entry = WeakCacheEntry(WeakReference(value), extras, size)
        if (list.isNotEmpty()) {
            // Entries run from largest to smallest: replace the entry holding the same value, otherwise
            // insert before the first entry that is not larger. A value smaller than all entries is not added.
            val s = list.size
            for (i in 0 until s) {
                val otherEntry = list[i]
                // Example: with sizes [300, 100], adding 200 gives [300, 200, 100]. Adding 50
                // changes nothing.
                if (size >= otherEntry.size) {
                    if (otherEntry.valueRef.get() === value) {
                        list[i] = entry
                    } else {
                        list.add(i, entry)
                    }
                    break
                }
            }
        } else {
            list.add(entry)
        }

        // Incrementally trim the full cache over time.
        trimCounter()
    }

    /**
     * Removes least recently used plans while more than 32 are kept or, with more than one kept,
     * their source lengths add up to more than 256000.
     */
    fun trimToSize() {
        val iterator = entries.entries.iterator()

        // && binds tighter than ||. Example: 33 plans are cut to 32. Two plans of 200000 chars
        // lose the older one, and the last plan stays even if it alone exceeds 256000.
        while (iterator.hasNext() && (entries.size > 32 || totalSize > 256_000 && entries.size > 1)) {
            val next = iterator.next()
            totalSize -= (next.value as ChatMarkdownRenderPlan).sourceChars
            iterator.remove()
        }
    }
}
