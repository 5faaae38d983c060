/*
 * Runs one filtered search for the pending query and reports it through a callback or the error
 * state. Once the fetch returns, a cancelled coroutine or a changed query drops the result, and
 * otherwise the pending query is cleared before dispatch.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ProductSearchPage
import com.bravador.ai.shopping.ShoppingLinks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun lookupJdProduct(
    service: ProductSearchApi,
    onAuthRequired: () -> Unit,
    onProduct: (JdLinkedProduct) -> Unit,
    pendingQuery: MutableState<String?>,
    token: State<String?>,
    error: MutableState<String?>
) {
    val query = pendingQuery.value ?: return
    val result = service.fetchFilteredResults(token.value, query, null, ProductSearchFilters(platform = "jd"))
    currentCoroutineContext().ensureActive()
    // If a newer query replaced this one during the fetch, the stale result is dropped and the
    // newer pending value is kept.
    if (pendingQuery.value != query) return
    pendingQuery.value = null
    val item = (result.value as? ProductSearchPage)?.let(ShoppingLinks::findJdItem)
    when {
        // A 401 takes precedence even when a matching item was found. With no item and a null
        // message, the fixed fallback text is shown.
        result.statusCode == 401 -> onAuthRequired()
        item != null -> onProduct(JdLinkedProduct(query = query, product = item))
        else -> error.value = result.message ?: "未找到对应商品，请从京东商品页重新复制链接"
    }
}
