/*
 * Rebuilds the city search index only while the city visibility flag is set, building the matcher
 * on the IO dispatcher and storing it in shared state.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.shopping.CityMatcher
import com.bravador.ai.shopping.ShoppingFeedCity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CitySearchIndexRefresh(
    private val cityVisible: MutableState<Boolean>,
    private val cities: List<ShoppingFeedCity>,
    private val searchIndex: MutableState<CityMatcher?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the flag is off, the previous index is left as is.
        if (cityVisible.value) {
            searchIndex.value = withContext(Dispatchers.IO, CityIndexLoader(cities))
        }
    }
}
