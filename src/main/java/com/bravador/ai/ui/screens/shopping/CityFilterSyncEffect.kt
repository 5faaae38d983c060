/*
 * Pushes the location state's place into the search filters through the callback, reading all
 * three State holders when invoked.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.State
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ShoppingFeedLocationState
import kotlinx.coroutines.CoroutineScope

internal class CityFilterSyncEffect(
    private val enabled: Boolean,
    private val currentFilters: State<ProductSearchFilters>,
    private val state: State<ShoppingFeedLocationState>,
    private val currentOnFilters: State<(ProductSearchFilters) -> Unit>,
) {
    // Copies a newly resolved place into the filters when it differs from the current one.
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null state place never clears the filter, and an equal place sends no update.
        if (enabled && currentFilters.value.place != state.value.place && state.value.place != null) {
            currentOnFilters.value(currentFilters.value.copy(place = state.value.place))
        }
    }
}
