/*
 * Orders values by kind: badges by confirmed, map entries by string key, pairs by second; inputs
 * of any other shape throw ClassCastException.
 */
package com.bravador.ai.shopping

/**
 * kind 0: 按 confirmed 倒序;kind 1: 按 Map.Entry 的 key 排序,"#" 排在最后;
 * 其他: 按 Pair 的 second 排序。
 */
class OrderingComparator(val kind: Int) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            // Arguments are swapped so confirmed (true) badges come before false ones.
            0 -> compareValues(
                (b as PromotionBadge).confirmed,
                (a as PromotionBadge).confirmed,
            )
            1 -> {
                // "#" compares as "ZZZ", after uppercase keys but before lowercase ones; null keys
                // sort first.
                val aEm = a as Map.Entry<*, *>; return compareValues(
                    if (aEm.key == "#") "ZZZ" else aEm.key as String?,
                    (b as Map.Entry<*, *>).key.let { if (it == "#") "ZZZ" else it as String? },
                ) }
            else -> {
                val aEm = a as Pair<*, *>
                // Null seconds sort before non-null values.
                compareValues(aEm.second as Comparable<Any>?, (b as Pair<*, *>).second as Comparable<Any>?)
            }
        }
    }
}
