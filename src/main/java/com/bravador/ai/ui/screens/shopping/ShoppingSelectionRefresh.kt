/*
 * Refreshes the shopping request when the feed selection is valid and the request is still open
 * and in its loading state.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.State
import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.shopping.ShoppingRequestWrapper
import kotlinx.coroutines.CoroutineScope

class ShoppingSelectionRefresh(
    private val entry: ShoppingRequestWrapper,
    private val selection: State<ShoppingFeedSelection>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (selection.value.isValid()) {
            val request = entry.request
            // Otherwise nothing happens, including when the selection is invalid.
            if (!request.closed && request.uiState.value.loading) {
                request.refresh()
            }
        }
    }
}
