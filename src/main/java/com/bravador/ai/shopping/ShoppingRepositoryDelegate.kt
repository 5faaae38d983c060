/*
 * Forwards ShoppingSearchApi and ShoppingDataSource calls to the given ProductSearchApi through
 * Kotlin delegation. Only fetchFilteredResults is overridden, so that it can route by the
 * configured endpoint.
 */
package com.bravador.ai.shopping

class ShoppingRepositoryDelegate(
    private val remoteSource: ProductSearchApi,
    private val mode: SearchEndpoint,
) : ShoppingSearchApi by remoteSource, ShoppingDataSource by remoteSource {
    override suspend fun fetchFilteredResults(
        place: String,
        category: String,
        city: String,
        filters: ProductSearchFilters,
    ): Result<List<ShoppingOffer>> = if (mode == ProductSearchAll.All) {
        // Only a mode equal to ProductSearchAll.All takes the plain call. Any other endpoint, such
        // as a MeituanSearchRequest, is passed to the endpoint-specific call.
        remoteSource.fetchFilteredResults(place, category, city, filters)
    } else {
        remoteSource.fetchFilteredResultsForEndpoint(place, category, city, filters, mode)
    }
}
