/*
 * Callback that hands the selected filters unchanged to the controller's setFilters, taking no
 * other input.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchFilters

internal class ProductSearchSetFiltersAction(
    private val receiver: ProductSearchController,
) : (ProductSearchFilters) -> Unit {
    override fun invoke(p0: ProductSearchFilters) {
        this.receiver.setFilters(p0)
    }
}
