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

/** "CNY", "12.50", "起" give ¥12.50起; another currency code stands before the amount as it is. */
internal fun formatShoppingPrice(currency: String, amountText: String, suffix: String): String =
    (if (currency == "CNY") "¥" else currency) + amountText + suffix
