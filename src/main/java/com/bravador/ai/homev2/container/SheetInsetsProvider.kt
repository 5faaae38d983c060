/*
 * ChatUiStateComparator treats two ChatUiState values as equal when their stateKey results match,
 * so states that differ only outside that key count as the same. SheetInsetsProvider is a
 * composable that returns the status bar window insets.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import com.bravador.ai.chat.ChatUiState
import uistate.stateKey

class ChatUiStateComparator : Function2<ChatUiState, ChatUiState, Boolean> {
    override fun invoke(first: ChatUiState, second: ChatUiState): Boolean {
        return stateKey(first) == stateKey(second)
    }
}

class SheetInsetsProvider {
    @Composable
    operator fun invoke(): WindowInsets {
        return WindowInsets.statusBars
    }
}
