package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

/**
 * Callable wrapper forwarding each invocation to the controller's cancelPending.
 */
private class JdPurchaseCancelCallback(
    private val controller: ProductSearchController
) : () -> Unit {
    override fun invoke() {
        controller.cancelPending()
    }
}
