/*
 * Loads the savings config with the access token, publishes the result and any error into compose
 * state, and signals auth only after both are set when the status is 401.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.savings.SavingsConfig
import kotlinx.coroutines.CoroutineScope

class CatalogLoader(
    private val savingsApi: SavingsApi,
    private val accessToken: String,
    private val authRequired: () -> Unit,
    private val catalogError: MutableState<String?>,
    private val catalog: MutableState<SavingsConfig?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        catalogError.value = null
        val result = savingsApi.fetchConfig(accessToken)
        catalog.value = result.value
        // A failed fetch keeps its own message, or a fixed fallback text when the result gives
        // none.
        catalogError.value = if (result.isSuccess) null else (result.message ?: "省钱内容加载失败")
        if (result.statusCode == 401) authRequired.invoke()
    }
}
