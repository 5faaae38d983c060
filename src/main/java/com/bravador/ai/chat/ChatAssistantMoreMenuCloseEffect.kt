/*
 * Hides the assistant's more menu every time the effect runs, whatever the scope.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChatAssistantMoreMenuCloseEffect(
    private val showMore: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        showMore.value = false
    }
}
