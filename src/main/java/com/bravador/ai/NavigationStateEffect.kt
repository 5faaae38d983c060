/*
 * Pushes the current navigation state to the change callback each time it runs, without filtering
 * out repeated values.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState

private class NavigationStateEffect(
    private val onNavigationStateChange: (WebBrowserNavigationState) -> Unit,
    private val navigationState: MutableState<WebBrowserNavigationState>,
) {
    suspend operator fun invoke() {
        onNavigationStateChange(navigationState.value)
    }
}
