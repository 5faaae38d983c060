/*
 * Orders map entries by key ignoring case, lowercasing with Locale.ROOT so device locale never
 * changes ordering.
 */
package com.bravador.ai.promotion

import java.util.Comparator
import java.util.Locale

internal class IgnoreCaseEntryKeyComparator : Comparator<Map.Entry<String, *>> {
    override fun compare(left: Map.Entry<String, *>, right: Map.Entry<String, *>): Int =
        compareValues(left.key.lowercase(Locale.ROOT), right.key.lowercase(Locale.ROOT))
}
