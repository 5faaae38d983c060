/*
 * Formats an entry as its key, a colon, then its values joined by comma and space.
 */
package com.bravador.ai.signin

object MapEntryFormatter : (Map.Entry<String, List<String>>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, List<String>>): CharSequence {
        return "${entry.key}: ${entry.value.joinToString(", ")}"
    }
}
