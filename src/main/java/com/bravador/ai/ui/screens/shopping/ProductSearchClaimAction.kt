package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingOfferAction
import com.bravador.ai.shopping.ShoppingProduct

/**
 * Passes the product and the chosen offer action to controller.claimIfEligible unchanged.
 */
internal class ProductSearchClaimAction(
    private val receiver: ProductSearchController,
) : (ShoppingProduct, ShoppingOfferAction) -> Unit {
    override fun invoke(p0: ShoppingProduct, p1: ShoppingOfferAction) {
        this.receiver.claimIfEligible(p0, p1)
    }
}
