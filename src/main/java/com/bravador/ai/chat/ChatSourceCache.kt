/*
 * Keeps formula size values keyed by trimmed source text in two insertion-ordered maps, each
 * capped at 128 keys by putBounded. lookup reads from entries, while store writes into
 * recentEntries, so a value stored here is not returned by lookup unless something else fills
 * entries.
 */
package com.bravador.ai.chat

import java.util.LinkedHashMap

class ChatSourceCache {

    val entries = LinkedHashMap<String, ChatMarkdownFormulaSize?>()

    val recentEntries = LinkedHashMap<String, ChatMarkdownFormulaSize?>()

    fun lookup(source: String): ChatMarkdownFormulaSize? {
        return entries[source.trim()]
    }

    /**
     * Returns false without writing when an existing non-null value is refused by canReplace,
     * whose result is cast to Boolean. A key mapped to null counts as absent here, so it is always
     * overwritten.
     */
    fun putBounded(
        map: LinkedHashMap<String, ChatMarkdownFormulaSize?>,
        key: String,
        value: ChatMarkdownFormulaSize?,
        canReplace: (ChatMarkdownFormulaSize) -> Any?,
    ): Boolean {
        val existing = map[key]
        if (existing != null && !(canReplace.invoke(existing) as Boolean)) {
            return false
        }
        // A new key on a full map evicts the oldest entry first.
        if (existing == null && map.size >= 128) {
            // A LinkedHashMap built this way iterates in insertion order, so the first key is the
            // oldest. With 128 keys, adding a 129th removes the first-inserted one and leaves 128.
            val oldest = map.keys.firstOrNull()
            if (oldest != null) {
                map.remove(oldest)
            }
        }
        map[key] = value
        return true
    }

    fun store(source: String, value: ChatMarkdownFormulaSize?) {
        // Trimming makes " x " and "x" share one entry.
        putBounded(recentEntries, source.trim(), value, LocalVariableValidator(value, 1))
    }
}
