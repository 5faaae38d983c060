/*
 * Retry callback; like the refresh action, it reruns the search through the controller's refresh.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

internal class ProductSearchRetryAction(
    private val receiver: ProductSearchController,
) : () -> Unit {
    override fun invoke() {
        this.receiver.refresh()
    }
}
