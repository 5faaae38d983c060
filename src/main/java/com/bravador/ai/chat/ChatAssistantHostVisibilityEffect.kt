/*
 * Closes both assistant message menus when the host is inactive or actions are disabled; when both
 * flags are true it leaves the menu states untouched.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChatAssistantHostVisibilityEffect(
    private val hostActive: Boolean,
    private val actionsEnabled: Boolean,
    private val showMore: MutableState<Boolean>,
    private val showRegenerateMenu: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!hostActive || !actionsEnabled) {
            showMore.value = false
            showRegenerateMenu.value = false
        }
    }
}
