/*
 * Formats an entry as its key, a colon, then comma-joined values, e.g. "a: x, y".
 */
package com.bravador.ai.promotion

internal object MapEntryFormatter : (Map.Entry<String, List<String>>) -> String {
    override fun invoke(entry: Map.Entry<String, List<String>>): String =
        "${entry.key}: ${entry.value.joinToString(separator = ", ")}"
}
