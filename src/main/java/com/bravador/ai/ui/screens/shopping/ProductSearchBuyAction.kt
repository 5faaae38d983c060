/*
 * Adapts a product tap into a buy request: the controller's promote receives the product, its
 * purchase token and the Buy stage.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingProduct

internal class ProductSearchBuyAction(
    private val receiver: ProductSearchController,
) : (ShoppingProduct) -> Unit {
    override fun invoke(p0: ShoppingProduct) {
        this.receiver.promote(p0, p0.purchaseToken, GrowthFeatureMeasurement.Stage.Buy)
    }
}
