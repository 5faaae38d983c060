package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

/**
 * A no-argument callback that cancels the controller's pending purchase (cancelPending).
 */
internal class ProductSearchCancelAction(
    private val receiver: ProductSearchController,
) : () -> Unit {
    override fun invoke() {
        this.receiver.cancelPending()
    }
}
