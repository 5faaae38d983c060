package com.bravador.ai.shopping

/**
 * Every call goes to service.api, and only resolve swaps an argument, as noted there.
 */
private class ProductSearchApiDelegate(
    private val service: ShoppingFeedStore,
    private val store: ShoppingFeedSelection,
) : ShoppingSearchApi {
    override suspend fun loadFeed() = service.api.fetchFeed()

    override suspend fun search(query: String, cursor: String, refresh: Boolean) =
        service.api.searchProducts(query, cursor, refresh)

    // The selection held here replaces the caller's second argument; the context is not forwarded.
    override suspend fun resolve(id: String, selection: String, token: String, context: ShoppingSearchContext) =
        service.api.resolveProduct(id, store, token)
}
