/*
 * Lays out a row of product cards in equal-width slots, choosing the card style by feed layout and
 * passing taps to onProduct.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingProduct

@Composable
fun ShoppingProductRow(
    products: List<ShoppingProduct>,
    layout: ShoppingFeedLayout,
    onProduct: (ShoppingProduct) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        for (product in products) {
            // Equal weights split the width left after the 10dp gaps evenly, so two products each
            // take half.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                if (layout == ShoppingFeedLayout.Waterfall) {
                    // Keying remember on onProduct and product keeps the click lambda stable
                    // across recompositions until either changes.
                    ShoppingFeedCard(
                        product = product,
                        onClick = remember(onProduct, product) { { onProduct(product) } }
                    )
                } else {
                    // Every layout other than Waterfall uses productCard.
                    productCard(
                        product = product,
                        onClick = remember(onProduct, product) { { onProduct(product) } }
                    )
                }
            }
        }
        // A single waterfall item keeps half the row width
        if (layout == ShoppingFeedLayout.Waterfall && products.size == 1) {
            // Other layouts leave a lone card stretched across the full row.
            Spacer(Modifier.weight(1f))
        }
    }
}
