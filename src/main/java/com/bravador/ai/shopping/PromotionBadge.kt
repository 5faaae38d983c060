/*
 * Plain badge record; OrderingComparator kind 0 puts confirmed badges first.
 */
package com.bravador.ai.shopping

data class PromotionBadge(
    val text: String,
    val confirmed: Boolean,
    val amount: Long,
    val order: Int,
)
