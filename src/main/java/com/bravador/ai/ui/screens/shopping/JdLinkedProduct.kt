/*
 * Pairs a search query string with the ShoppingProduct linked to it.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingProduct

data class JdLinkedProduct(
    val query: String,
    val product: ShoppingProduct,
)
