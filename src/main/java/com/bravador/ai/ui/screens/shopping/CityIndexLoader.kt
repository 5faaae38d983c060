/*
 * Builds a city matcher from the held city list; the coroutine scope is ignored, so the caller
 * chooses the dispatcher.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.CityMatcher
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.cityMatcher
import kotlinx.coroutines.CoroutineScope

class CityIndexLoader(private val cities: List<ShoppingFeedCity>) : suspend (CoroutineScope) -> CityMatcher {
    override suspend fun invoke(scope: CoroutineScope): CityMatcher = cityMatcher(cities)
}
