/*
 * Forwards a load-more request to the controller's loadMore, taking no arguments itself.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

internal class ProductSearchLoadMoreAction(
    private val receiver: ProductSearchController,
) : () -> Unit {
    override fun invoke() {
        this.receiver.loadMore()
    }
}
