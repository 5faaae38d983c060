/*
 * Holds one immutable snapshot of product search: first-page and paging loads, errors and notices,
 * the paging cursor, an in-progress purchase with its authorization or refresh needs, expired
 * offer tokens, and filters. The defaults describe a first load in progress with no results.
 */
package com.bravador.ai.shopping

internal data class ProductSearchState(
    val loading: Boolean = true,
    val products: List<ShoppingProduct> = emptyList(),
    val error: String? = null,
    val notice: String? = null,
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val paginationError: String? = null,
    val buyingId: String? = null,
    val buyError: String? = null,
    val purchaseUrl: String? = null,
    val authorization: JdPendingPurchase? = null,
    val authRequired: Boolean = false,
    val refreshRequired: Boolean = false,
    val expiredOfferTokens: Set<String> = emptySet(),
    val refreshing: Boolean = false,
    val filters: ProductSearchFilters = ProductSearchFilters(),
    val showsMeituanFilter: Boolean = false,
)
