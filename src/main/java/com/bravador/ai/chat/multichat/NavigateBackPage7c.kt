package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

/**
 * Wraps goBackOrClose as a plain () -> Unit bound to this page's state.
 */
private class NavigateBackPage7c(
    private val onBack: () -> Unit,
    private val route: MutableState<MultiChatMarker>,
) : () -> Unit {
    override fun invoke() {
        goBackOrClose(route, onBack)
    }
}
