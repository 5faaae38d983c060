/*
 * Implements ShoppingSearchApi by handing every call to a ProductSearchApi delegate. loadSettings
 * and searchProducts pass straight through, while search always queries SearchEndpoint.JdSearch
 * and checks the returned page before giving it back.
 */
package com.bravador.ai.shopping

internal class ProductSearchApiWrapper(
    private val delegate: ProductSearchApi,
) : ShoppingSearchApi {
    override suspend fun loadSettings(): Result<ProductSearchSettings> = delegate.loadSettings()

    override suspend fun searchProducts(
        query: String,
        source: String,
        includePromotions: Boolean,
    ): Result<ProductSearchResult> = delegate.searchProducts(query, source, includePromotions)

    override suspend fun search(
        query: String,
        source: String,
        sortKey: String,
        filters: ProductSearchFilters,
    ): Result<ProductSearchResult> {
        val result = delegate.searchProducts(query, source, sortKey, filters, SearchEndpoint.JdSearch)
        val page = result.getOrNull()
        // When getOrNull yields null, the delegate's result is returned as is. A non-null page in
        // which ShoppingUrls.findJdItem finds nothing is replaced by a Result built from the
        // message text, 3 and null.
        return if (page != null && ShoppingUrls.findJdItem(page) == null) {
            Result("未找到对应商品，请从京东商品页重新复制链接", 3, null)
        } else {
            result
        }
    }
}
