package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

/**
 * Function object that runs goBackOrClose with its captured onBack and route.
 */
private class NavigateBackPage7d(
    private val onBack: () -> Unit,
    private val route: MutableState<MultiChatMarker>,
) : () -> Unit {
    override fun invoke() {
        goBackOrClose(route, onBack)
    }
}
