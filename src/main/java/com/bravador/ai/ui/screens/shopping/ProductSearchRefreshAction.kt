package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

/**
 * A no-argument callback that restarts the search from its first page (refresh).
 */
internal class ProductSearchRefreshAction(
    private val receiver: ProductSearchController,
) : () -> Unit {
    override fun invoke() {
        this.receiver.refresh()
    }
}
