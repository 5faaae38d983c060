/*
 * Triggers a refresh of the search when no linked product is given and the keyword is not blank.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingProduct

internal object ProductSearchInitialLoad {
    @Composable
    fun InitialLoadEffect(
        linkedProduct: ShoppingProduct?,
        keyword: String,
        controller: ProductSearchController,
    ) {
        // Keyed on both inputs, so changing either re-checks the condition and may refresh again.
        LaunchedEffect(linkedProduct, keyword) {
            if (linkedProduct == null && keyword.isNotBlank()) {
                controller.refresh()
            }
        }
    }
}
