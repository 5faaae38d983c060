/*
 * Serializable price history record for a product page, with a validity check over all of its
 * fields.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingPriceHistory(
    val title: String,
    val source: String,
    val scope: String,
    val observedAt: Long,
    val rows: List<ShoppingDetailRow>,
    val notice: String,
) {
    /**
     * True only for product_page scope with a positive observedAt, a non-blank title and source of
     * at most 60 chars each, a notice of at most 200 chars, and one to five rows that are each
     * valid and have non-blank valueText.
     */
    val isValid: Boolean
        get() = title.isNotBlank() &&
            title.length <= 60 &&
            source.isNotBlank() &&
            source.length <= 60 &&
            scope == "product_page" &&
            observedAt > 0 &&
            rows.size in 1..5 &&
            rows.all { it.isValid() && !it.valueText.isNullOrBlank() } &&
            notice.isNotBlank() &&
            notice.length <= 200
}
