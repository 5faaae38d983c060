/*
 * Wraps goBackOrClose as a no-argument callback that holds the route state and back action it
 * needs.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

private class NavigateBackFromInfoPage6(
    private val onBack: () -> Unit,
    private val route: MutableState<MultiChatMarker>,
) : () -> Unit {
    override fun invoke() {
        goBackOrClose(route, onBack)
    }
}
