/*
 * Runs one of several callbacks chosen by the integer kind, using the stored owner and state with
 * the incoming value. Each branch casts owner, state and value to the types that kind expects, so
 * a mismatched pairing fails with a ClassCastException only when invoked. Kinds 0 and 1 return
 * whatever the called method returns. Kinds 6 and 7 return the onDispose result, so they can serve
 * as DisposableEffect bodies, and the rest return Unit.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.lifecycle.Lifecycle
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ShoppingFeedChannel
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingOfferAction
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRequestWrapper

class ShoppingCallbackAdapter(val kind: Int, val owner: Any, val state: Any) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (owner as ProductSearchController).presentPurchaseUrl(state as MutableState<String?>, value as String)
            1 -> (owner as ShoppingRequestWrapper).onH5Presented(state as MutableState<Boolean>, value as String)
            // The owner receives filters built by copy with toolId set to the incoming string.
            2 -> {
                (owner as (Any?) -> Any?).invoke(
                    (state as ProductSearchFilters).copy(
                        toolId = value as String,
                    ),
                )
                Unit
            }

            3 -> {
                (owner as (Any?, Any?) -> Any?).invoke(
                    state as ShoppingProduct,
                    value as ShoppingOfferAction,
                )
                Unit
            }

            // Marks the semantics node as selected exactly when the channel's id equals the state
            // string.
            4 -> {
                (value as SemanticsPropertyReceiver).selected = (owner as ShoppingFeedChannel).id == state as String
                Unit
            }

            // State is written before the owner runs, so the callback already finds the new layout
            // stored.
            5 -> {
                val layout = value as ShoppingFeedLayout
                (state as MutableState<ShoppingFeedLayout>).value = layout
                (owner as (Any?) -> Any?).invoke(layout)
                Unit
            }

            // The grid position is saved only when the effect is disposed, not when this branch
            // runs.
            6 -> {
                val wrapper = owner as ShoppingRequestWrapper
                val gridState = state as LazyStaggeredGridState
                (value as DisposableEffectScope).onDispose { wrapper.saveGridPosition(gridState) }
            }

            // The observer is added right away and removed on dispose, so it stays registered only
            // while the effect is active.
            7 -> {
                val lifecycle = owner as Lifecycle
                val observer = StopObserver(state as ShoppingRequestWrapper)
                lifecycle.addObserver(observer)
                (value as DisposableEffectScope).onDispose { lifecycle.removeObserver(observer) }
            }

            // Kind 8 claims through the wrapper's offerHandler. Every other unlisted kind,
            // including negative values and values above 8, falls to the else branch, which claims
            // through a ProductSearchController.
            8 -> {
                (owner as ShoppingRequestWrapper).offerHandler.claimIfEligible(
                    state as ShoppingProduct,
                    value as ShoppingOfferAction,
                )
                Unit
            }

            else -> {
                (owner as ProductSearchController).claimIfEligible(
                    state as ShoppingProduct,
                    value as ShoppingOfferAction,
                )
                Unit
            }
        }
    }
}
