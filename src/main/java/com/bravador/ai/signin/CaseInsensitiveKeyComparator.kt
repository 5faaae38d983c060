/*
 * Orders map entries by their lowercased keys only; the List values never affect the order.
 */
package com.bravador.ai.signin

class CaseInsensitiveKeyComparator : Comparator<Map.Entry<String, List<String>>> {
    override fun compare(
        lhs: Map.Entry<String, List<String>>,
        rhs: Map.Entry<String, List<String>>,
    ): Int {
        return compareValues(lhs.key.lowercase(), rhs.key.lowercase())
    }
}
