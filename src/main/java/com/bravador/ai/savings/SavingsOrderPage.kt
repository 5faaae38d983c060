package com.bravador.ai.savings

import kotlinx.serialization.Serializable

/**
 * One page of orders; next_cursor is null when absent.
 */
@Serializable
internal data class SavingsOrderPage(
    val items: List<MeituanSavingsOrder>,
    val next_cursor: String? = null,
)
