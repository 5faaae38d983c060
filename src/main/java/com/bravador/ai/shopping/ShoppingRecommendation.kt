package com.bravador.ai.shopping

/**
 * The product cards a chat answer carries (the savings_product_search tool's result): its id (the
 * tool call's), the state (ready, empty or error), a notice, the "more" search link and the
 * products, each with the time its purchase token expires.
 */
data class ShoppingRecommendation(
    val id: String,
    val state: String,
    val notice: String? = null,
    val moreUrl: String? = null,
    val items: List<ShoppingRecommendationItem> = emptyList(),
)

data class ShoppingRecommendationItem(val product: ShoppingProduct, val expiresAt: Long)
