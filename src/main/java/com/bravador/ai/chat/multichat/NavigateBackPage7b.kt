package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

/**
 * Function object that runs navigateBack with its captured onBack and route.
 */
private class NavigateBackPage7b(
    private val onBack: () -> Unit,
    private val route: MutableState<MultiChatInfoRoute>,
) : () -> Unit {
    override fun invoke() {
        navigateBack(onBack, route)
    }
}
