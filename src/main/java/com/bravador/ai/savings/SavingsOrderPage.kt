package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of orders; nextCursor is null when absent.
 */
@Serializable
data class SavingsOrderPage(
    val items: List<SavingsOrder>,
    @SerialName("next_cursor") val nextCursor: String? = null,
)
