/*
 * Wraps the controller's loadMore call as a no-argument callback for the UI.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

internal class LoadMoreAction(private val receiver: ProductSearchController) : () -> Unit {
    override fun invoke() = receiver.loadMore()
}
