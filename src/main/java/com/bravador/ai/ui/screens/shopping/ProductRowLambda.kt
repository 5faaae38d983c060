/*
 * One function object serving two Compose callbacks by kind: 0 fills a semantics receiver, and any
 * other kind runs a disposable-effect body.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.shopping.ShoppingProduct

class ProductRowLambda(
    val product: ShoppingProduct?,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                // 语义化描述
                val semantics = obj as SemanticsPropertyReceiver
                // Kind 0 needs a non-null product; null throws here.
                semantics.contentDescription = product!!.displayPrice
                return Unit
            }
            else -> {
                // DisposableEffect
                val scope = obj as DisposableEffectScope

                // A null product records the search list; a product with id 7 records
                // shopping.detail with detail:7.
                PageTracker.pushPage(
                    "shopping",
                    if (product == null) "shopping.search" else "shopping.detail",
                    if (product == null) "list" else "detail:${product.id}"
                )
                // The dispose block is empty, so leaving the composition undoes nothing.
                return scope.onDispose { }
            }
        }

    }
}
