/*
 * Callable object whose kind picks between a map-entry test and setting a semantics selected flag.
 */
package com.bravador.ai.homev2.adapters.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import homev2model.LinkedTarget

class SelectionFunction(
    private val candidate: String,
    private val reference: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kind 0 expects a Map.Entry holding a LinkedTarget. Example: entry (k1, target id c) with
        // candidate c and reference k2 gives true.
        0 -> {
            val entry = value as Map.Entry<*, *>
            (entry.value as LinkedTarget).id == candidate && entry.key != reference
        }
        else -> {
            (value as SemanticsPropertyReceiver).selected = candidate == reference
            Unit
        }
    }
}
