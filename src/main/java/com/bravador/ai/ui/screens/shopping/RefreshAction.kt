/*
 * Wraps the controller's refresh call as a no-argument callback for the UI.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ProductSearchController

internal class RefreshAction(private val receiver: ProductSearchController) : () -> Unit {
    override fun invoke() = receiver.refresh()
}
