/*
 * Passes the chosen filters unchanged to the controller's setFilters; its body matches
 * ProductSearchSetFiltersAction.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchFilters

internal class ProductSearchOpenCityAction(
    private val receiver: ProductSearchController,
) : (ProductSearchFilters) -> Unit {
    override fun invoke(p0: ProductSearchFilters) {
        this.receiver.setFilters(p0)
    }
}
