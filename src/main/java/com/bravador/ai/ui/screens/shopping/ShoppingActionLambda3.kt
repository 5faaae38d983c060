/*
 * Packs several click handlers into one function object: kind picks the branch, and first and
 * second carry that branch's inputs, which are cast only when the object is invoked. A mismatched
 * pair therefore fails with a cast error on click, not when the object is built. Some branches log
 * a click through PageTracker before acting. Kinds 9 and the default branch clear or set a shared
 * selected recommendation, and any kind outside 0 to 10 falls to that default branch.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.shopping.ShoppingOfferAction
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRecommendationItem
import com.bravador.ai.shopping.ShoppingRequestWrapper

/** Click callbacks of the shopping screens; [kind] selects the action to run. */
class ShoppingActionLambda3(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> dispatchUrl(first as ShoppingCallbackAdapter, second as String)
            1 -> {
                val onClaim = first as (ShoppingOfferAction) -> Unit
                val product = second as ShoppingOfferAction
                // The click is logged before onClaim runs, so it is recorded even if the callback
                // throws.
                PageTracker.instance.trackClick("shopping.detail.claim")
                onClaim(product)
            }
            2 -> {
                val search = first as ProductSearchController
                val onDismiss = second as () -> Unit
                // The search is closed before onDismiss is called, so the caller sees a closed
                // controller.
                search.close()
                onDismiss()
            }
            3 -> {
                val onSelect = first as (ShoppingFeedCity) -> Unit
                val city = second as ShoppingFeedCity
                onSelect(city)
            }
            4 -> {
                val selection = first as ShoppingFeedSelection
                val onConfirm = second as () -> Unit
                // An invalid selection makes the click do nothing.
                if (selection.isValid) onConfirm()
            }
            5 -> {
                val onSelectLayout = first as (ShoppingFeedLayout) -> Unit
                val layout = second as ShoppingFeedLayout
                onSelectLayout(layout)
            }
            6 -> {
                (first as () -> Unit)()
                (second as () -> Unit)()
            }
            7 -> {
                val detail = first as ShoppingRequestWrapper
                val item = second as ShoppingProduct
                // Promotes the clicked product using its own purchase token at the Buy stage.
                detail.request.promote(item, item.purchaseToken, GrowthFeatureMeasurement.Stage.Buy)
            }
            8 -> {
                val onDismiss = first as () -> Unit
                val detail = second as ShoppingRequestWrapper
                // The dismissal runs before the retry starts.
                onDismiss()
                detail.request.retry()
            }
            9 -> {
                val detail = first as ShoppingRequestWrapper
                val selectedRecommendation = second as MutableState<Any?>
                // Pending work is cancelled before the selection is cleared to null.
                detail.request.cancelPending()
                selectedRecommendation.value = null
            }
            10 -> {
                val onOpenPost = first as (ShoppingExpertEntry) -> Unit
                val post = second as ShoppingExpertEntry
                onOpenPost(post)
            }
            else -> {
                val recommendation = first as ShoppingRecommendationItem
                val selectedRecommendation = second as MutableState<ShoppingRecommendationItem?>
                PageTracker.instance.trackClick(
                    targetId = "shopping.recommendation",
                    pagePath = "shopping.detail",
                )
                // The selection is set only after the click is logged, and kind 9 clears it again.
                selectedRecommendation.value = recommendation
            }
        }
    }
}
