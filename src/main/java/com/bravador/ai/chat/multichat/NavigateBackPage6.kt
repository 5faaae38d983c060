package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

/**
 * Function object that runs goBackOrClose with this page's onBack and route state.
 */
private class NavigateBackPage6(
    private val onBack: () -> Unit,
    private val route: MutableState<MultiChatMarker>,
) : () -> Unit {
    override fun invoke() {
        goBackOrClose(route, onBack)
    }
}
