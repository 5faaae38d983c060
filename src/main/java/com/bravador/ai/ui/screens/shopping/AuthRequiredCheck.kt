/*
 * Runs as an effect body that reads the search state at call time and calls the auth-required
 * callback when that state reports authorization is needed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.State
import com.bravador.ai.shopping.ProductSearchState
import kotlinx.coroutines.CoroutineScope

internal class AuthRequiredCheck(
    private val authRequired: () -> Unit,
    private val state: State<ProductSearchState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.value.authRequired) authRequired.invoke()
    }
}
