package com.bravador.ai.chat

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Bounded map of the last recorded progress per key; the oldest entry is evicted once 128 keys are held.
 */
class RecentPositionCache {
    private val lock = Any()
    private val entries = LinkedHashMap<String, Float>()

    fun shouldRecord(
        url: String,
        bucket: Float,
        progress: Float,
    ): Boolean {
        // The key pairs the bucket with the URL, so one URL in different buckets keeps separate
        // entries.
        val key = "${bucket.roundToInt()}:$url"
        val previousProgress = entries[key]
        // A record is made only when progress moved by at least 2.0. For example, 10.0 then 11.5
        // is skipped, and 12.0 is recorded. A NaN difference never passes.
        if (previousProgress != null && !(abs(previousProgress - progress) >= 2.0f)) {
            return false
        }
        // Eviction happens only for new keys. Insertion order makes the first key the oldest.
        // Re-putting an existing key does not move it.
        if (previousProgress == null && entries.size >= 128) {
            entries.keys.firstOrNull()?.let(entries::remove)
        }
        entries[key] = progress
        return true
    }
}
