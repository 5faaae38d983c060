package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

/**
 * A no-argument callback that calls the controller's cancelPurchase.
 */
internal class ProductSearchCancelAction(
    private val receiver: ProductSearchController,
) : () -> Unit {
    override fun invoke() {
        this.receiver.cancelPurchase()
    }
}
