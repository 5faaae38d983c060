/*
 * Wraps the data source's feedCities call as an invokable object that takes the query.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingDataSource

internal class FeedCitiesReference(
    private val receiver: ShoppingDataSource,
) {
    suspend operator fun invoke(query: String) = receiver.feedCities(query)
}
