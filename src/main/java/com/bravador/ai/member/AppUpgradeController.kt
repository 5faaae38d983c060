/*
 * Formats one map entry as its key, colon, and comma-separated values.
 */
package com.bravador.ai.member

internal object AppUpgradeController : (Map.Entry<String, List<String>>) -> String {
    override fun invoke(entry: Map.Entry<String, List<String>>): String = "${entry.key}: ${entry.value.joinToString(", ")}"
}
