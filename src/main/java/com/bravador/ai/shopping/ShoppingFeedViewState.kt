package com.bravador.ai.shopping

/**
 * What the savings product feed shows: the channel, category, city and sort picked, and the products of the pages
 * loaded for them. A first page in flight shows loading; a failed first page shows [error] with a retry; a failed
 * later page keeps the products and shows [paginationError]. A Meituan channel with no city loads nothing.
 */
internal data class ShoppingFeedViewState(
    val selection: ShoppingFeedSelection,
    val products: List<ShoppingProduct> = emptyList(),
    val nextCursor: String? = null,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val paginationError: String? = null,
    val notice: String? = null,
)
