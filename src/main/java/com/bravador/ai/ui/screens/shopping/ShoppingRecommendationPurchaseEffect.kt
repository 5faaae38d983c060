/*
 * When the search state carries a purchase URL, reports "requested" to the controller, clears its
 * results, queues the URL and deselects the item.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingRecommendationItem
import kotlinx.coroutines.CoroutineScope

internal fun shoppingRecommendationPurchaseEffect(
	state: ProductSearchState?,
	controller: ProductSearchController?,
	pendingPurchaseUrl: MutableState<String?>,
	selectedItem: MutableState<ShoppingRecommendationItem?>,
): suspend CoroutineScope.() -> Unit = {
	val purchaseUrl = state?.purchaseUrl
	if (purchaseUrl != null) {
		controller?.onResult("requested")
		controller?.clearResults()
		pendingPurchaseUrl.value = purchaseUrl
		// Clearing the selection lets the launched effect open the queued URL.
		selectedItem.value = null
	}
}
