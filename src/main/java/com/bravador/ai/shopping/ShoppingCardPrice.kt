package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

/**
 * These parts are passed to formatShoppingPrice to build ShoppingProduct.displayPrice.
 */
@Serializable
data class ShoppingCardPrice(
    val label: String,
    val currency: String,
    val amountText: String,
    val suffix: String,
)
