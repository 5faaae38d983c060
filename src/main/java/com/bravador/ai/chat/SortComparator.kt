/*
 * Compares two objects by one field chosen by kind. Kinds 0 and 2 use file modification time, 1
 * the span's rendered start, 3 the highlight start, 4 the TextRange min, and any other value the
 * session's pinned flag.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.TextRange
import java.io.File
import java.util.Comparator

// Selects which ordering is applied.
class SortComparator(private val kind: Int) : Comparator<Any> {
    /**
     * Both arguments are cast, so each instance may only sort items of its kind's type. A null
     * pinned counts as unpinned, and b is passed before a to flip false-before-true.
     */
    override fun compare(a: Any, b: Any): Int = when (kind) {
        0 -> compareValues((a as File).lastModified(), (b as File).lastModified())
        1 -> compareValues((a as TextRunSpan).renderedStart, (b as TextRunSpan).renderedStart)
        2 -> compareValues((a as File).lastModified(), (b as File).lastModified())
        3 -> compareValues((a as ChatCodeHighlightRange).start, (b as ChatCodeHighlightRange).start)
        4 -> compareValues((a as TextRange).min, (b as TextRange).min)
        // Pinned sessions come first.
        else -> compareValues(
            ((b as IndexedValue<*>).value as ChatSession).pinned == true,
            ((a as IndexedValue<*>).value as ChatSession).pinned == true,
        )
    }
}
