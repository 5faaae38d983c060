/*
 * Orders dimension keys by their numeric suffix.
 */
package com.bravador.ai.analytics

class DimensionComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        // A key without a numeric suffix gets Int.MAX_VALUE and sorts last, e.g. dimension2 before
        // dimension10 before other.
        val i1 = o1.removePrefix("dimension").toIntOrNull() ?: Int.MAX_VALUE
        val i2 = o2.removePrefix("dimension").toIntOrNull() ?: Int.MAX_VALUE
        return compareValues(i1, i2)
    }
}
