/*
 * Shared comparators that sort orders newest createTime first and sort map entries by
 * case-insensitive key.
 */
package com.bravador.ai.member

val plansComparator = compareByDescending<MemberOrder> { it.createTime }
val remainingComparator = compareBy<Map.Entry<String, *>> { it.key.lowercase() }
