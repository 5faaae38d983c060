/*
 * Hides the regenerate menu when regeneration is unavailable or actions are disabled; it never
 * sets the menu state to true.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChatAssistantRegenerateMenuEffect(
    private val canRegenerate: Boolean,
    private val actionsEnabled: Boolean,
    private val showRegenerateMenu: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!canRegenerate || !actionsEnabled) {
            showRegenerateMenu.value = false
        }
    }
}
