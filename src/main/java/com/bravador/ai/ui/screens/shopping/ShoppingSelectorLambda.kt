/*
 * Maps one argument to a result chosen by the index fixed at construction. Index 0 forwards a
 * frame time, some indices set semantics on a receiver and return Unit, and the rest return keys
 * taken from products or cities.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.ShoppingProduct

// Key selectors and semantics blocks of the shopping screens, picked by index.
class ShoppingSelectorLambda(val index: Int) : (Any?) -> Any? {
    override operator fun invoke(argument0: Any?): Any? {
        when (index) {
            0 -> return ShoppingLocationPermissionHost_2_2_1_1.onFrameNanos(argument0 as Long)
            1, 2 -> {
                val receiver = argument0 as SemanticsPropertyReceiver
                receiver.heading()
                return Unit
            }
            3, 4, 8, 9 -> {
                val receiver = argument0 as SemanticsPropertyReceiver
                receiver.liveRegion = LiveRegionMode.Polite
                return Unit
            }
            5 -> {
                val row = argument0 as List<ShoppingProduct>
                // first() throws on an empty list, so each row passed here must hold at least one
                // product.
                return row.first().id
            }
            6 -> {
                val city = argument0 as ShoppingFeedCity
                return city.id
            }
            7 -> {
                val product = argument0 as ShoppingProduct
                return product.id
            }
            else -> {
                val row = argument0 as List<ShoppingProduct>
                // Index 10 and any unlisted index produce a string key; for example, a row whose
                // first id prints as 42 gives "row.42".
                return "row.${row.first().id}"
            }
        }
    }

}
