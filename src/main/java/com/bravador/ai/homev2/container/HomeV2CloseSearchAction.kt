/*
 * Closes the home search as a no-argument callback. It resets home history through the chat host
 * registry and clears the query, the loading flag and the immediate query. It then pops the top
 * navigation entry if the current route is Search.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeNavigationRoute
import com.bravador.ai.home.HomeUiState

internal class HomeV2CloseSearchAction(
    private val chatHostRegistry: ChatHostRegistry,
    private val searchQuery: MutableState<String>,
    private val searchLoading: MutableState<Boolean>,
    private val searchImmediateQuery: MutableState<String?>,
    private val uiState: MutableState<HomeUiState>,
) : () -> Unit {
    override fun invoke() {
        chatHostRegistry.resetHomeHistory()
        searchQuery.value = ""
        searchLoading.value = false
        searchImmediateQuery.value = null
        // Reading uiState once means the route check and the copied stack come from the same
        // snapshot.
        val current = uiState.value
        // Only the Search route is popped; any other route is left as it is.
        if (current.currentRoute == HomeNavigationRoute.Search) {
            uiState.value = current.copy(
                navigationStack = current.navigationStack.dropLast(1),
            )
        }
    }
}
