package com.bravador.ai.chat

/**
 * A selection leaf's runs: each displayed run and the range of the group's text it shows, ordered by display
 * position. An atomic run is selected whole.
 */
class TextSpanMap(val segments: List<TextRunSpan>) {
    /** Where the leaf's text ends in the group's text. */
    val lastSegmentEnd: Int
        get() = segments.last().sourceEnd

    /** The displayed characters (first..last) that show the group's range [start, end), or null when none does. */
    fun toDisplayRange(start: Int, end: Int): IntRange? {
        var first = -1
        var last = -1
        for (span in segments) {
            val from = maxOf(start, span.sourceStart)
            val to = minOf(end, span.sourceEnd)
            if (from >= to) continue
            val displayFirst = if (span.atomic) span.renderedStart else span.renderedStart + (from - span.sourceStart)
            val displayLast = if (span.atomic) span.renderedEnd - 1 else span.renderedStart + (to - span.sourceStart) - 1
            if (first < 0 || displayFirst < first) first = displayFirst
            if (displayLast > last) last = displayLast
        }
        return if (first < 0 || last < first) null else first..last
    }

    /** The position in the group's text of the displayed [offset]; an atomic run answers its start. */
    fun toSourceOffset(offset: Int): Int {
        val span = segments.firstOrNull { offset < it.renderedEnd } ?: return lastSegmentEnd
        if (offset <= span.renderedStart || span.atomic) return span.sourceStart
        return span.sourceStart + (offset - span.renderedStart)
    }
}
