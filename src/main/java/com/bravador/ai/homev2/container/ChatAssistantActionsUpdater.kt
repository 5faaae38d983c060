/*
 * Performs one of three state updates, chosen by kind. Kind 0 passes a Float delta and both states
 * to pointerInputChange and returns its result. Kind 1 stores a String message and adds one to the
 * second state's number. Any other kind takes a ContentState route, clears the first state and
 * updates the home UI state.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import app.home.state.BrowserAction
import app.home.state.ContentState
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.incrementState

class ChatAssistantActionsUpdater(
    private val kind: Int,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val delta = value as Float
                return pointerInputChange(firstState, secondState, delta)
            }
            1 -> {
                val message = value as String
                firstState.value = message
                incrementState(secondState.value as Number, 1, secondState)
                return Unit
            }
            else -> {
                // A value of the wrong type for the chosen kind fails the cast and throws.
                val route = value as ContentState
                firstState.value = null
                // BrowserAction routes open the browser, and every other ContentState selects the
                // Chat tab.
                secondState.value = if (route is BrowserAction) {
                    (secondState.value as HomeUiState).openBrowser()
                } else {
                    (secondState.value as HomeUiState).selectTab(HomeTab.Chat)
                }
                return Unit
            }
        }
    }
}
