/*
 * Bundles three host-level callbacks into one function type, picked by which constructor builds
 * it. The fields mean different things per constructor: state is the list state, the retryable
 * flag or the result state, and second and third hold the remaining values in constructor order.
 * invoke casts them back by kind, so each constructor's field layout must stay in step with its
 * branch. Kind 0 fills the feed list, kind 1 handles the outcome of a preparation attempt, and
 * kind 2 reports page views from a DisposableEffect.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.savings.PreparationState
import com.bravador.ai.savings.SavingsAnalytics
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedUiState
import com.bravador.ai.shopping.ShoppingProduct

/** One-argument callback of the shopping feed host; [kind] tells which constructor built it. */
class ShoppingFeedHostEffect private constructor(
    val kind: Int,
    val captured: Any?,
    val state: MutableState<*>,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {
    /**
     * Kind 0: the list state is stored as state, the feed state as second and the layout as third.
     */
    constructor(
        items: List<ShoppingProduct>,
        feedState: ShoppingFeedUiState,
        layout: ShoppingFeedLayout,
        listState: MutableState<*>
    ) : this(0, items, listState, feedState, layout)

    /**
     * Kind 1: retryable becomes state, analytics second and preparationState third.
     */
    constructor(
        onRetry: () -> Unit,
        feedQuality: SavingsAnalytics,
        retryable: MutableState<Boolean>,
        preparationState: MutableState<PreparationState>
    ) : this(1, onRetry, retryable, feedQuality, preparationState)

    /**
     * Kind 2: result becomes state, destination second and overlay third.
     */
    constructor(
        product: ShoppingProduct?,
        result: MutableState<*>,
        destination: MutableState<*>,
        overlay: MutableState<*>
    ) : this(2, product, result, destination, overlay)

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = captured as List<ShoppingProduct>
                val feedState = second as ShoppingFeedUiState
                val layout = third as ShoppingFeedLayout
                val scope = arg as LazyListScope
                // Products are keyed by id, so duplicate ids among the items would break the lazy
                // list's key uniqueness.
                scope.items(items, key = { product -> product.id }) { product ->
                    ShoppingFeedItem(product = product, layout = layout, listState = state)
                }
                // The loading footer always follows the products, and its key is fixed so it keeps
                // its identity across recompositions.
                if (feedState.isLoadingMore) {
                    scope.item(key = "footer.loading") { ShoppingFeedLoadingFooter() }
                }
                Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onRetry = captured as () -> Unit
                val feedQuality = second as SavingsAnalytics
                @Suppress("UNCHECKED_CAST")
                val preparationState = third as MutableState<PreparationState>
                val succeeded = arg as Boolean
                // Nothing happens unless the retryable flag is true at the time of the call.
                if (state.value as Boolean) {
                    if (succeeded) {
                        onRetry()
                    } else {
                        feedQuality.report("failed", "preparation")
                        // A failed attempt is reported before the preparation state is replaced,
                        // so the report is sent even if the new state hides the feed.
                        preparationState.value = PreparationState(1)
                    }
                }
                Unit
            }
            else -> {
                val product = captured as ShoppingProduct?
                val destination = second as MutableState<*>
                val overlay = third as MutableState<*>
                val effectScope = arg as DisposableEffectScope
                // The page is only reported while nothing is shown above the feed
                if (state.value == null && destination.value == null && overlay.value == null) {
                    // Example: a product with id p1 pushes shopping.detail with detail:p1; no
                    // product pushes shopping_feed with feed.
                    PageTracker.pushPage(
                        "shopping.feed",
                        if (product == null) "shopping_feed" else "shopping.detail",
                        if (product == null) "feed" else "detail:${product.id}"
                    )
                }
                // The empty onDispose only supplies the required DisposableEffectResult; nothing
                // is popped when the effect ends.
                effectScope.onDispose { }
            }
        }
    }
}
