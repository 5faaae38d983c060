/*
 * A labelled count; isValid requires a non-blank label of at most 24 characters and a count from 0
 * to 999,999,999,999,999.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingSalesMetric(
    val label: String,
    val count: Long,
) {
    val isValid: Boolean
        get() = label.isNotBlank() &&
            label.length <= 24 &&
            count in 0..999_999_999_999_999L
}
