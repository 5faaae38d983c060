/*
 * Opens a queued purchase URL only once no item is selected. The URL is cleared before onOpenUrl
 * runs, so a rerun finds null.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.shopping.ShoppingRecommendationItem
import kotlinx.coroutines.CoroutineScope

internal fun shoppingRecommendationLaunchedEffect(
	selectedItem: MutableState<ShoppingRecommendationItem?>,
	pendingPurchaseUrl: MutableState<String?>,
	onOpenUrl: (String) -> Unit,
): suspend CoroutineScope.() -> Unit = {
	if (selectedItem.value == null) {
		val url = pendingPurchaseUrl.value
		if (url != null) {
			pendingPurchaseUrl.value = null
			onOpenUrl(url)
		}
	}
}
