/*
 * Records whether regeneration is possible only while actions are enabled, so the stored value
 * keeps the last availability seen in that state.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChatAssistantRegenerateEffect(
    private val actionsEnabled: Boolean,
    private val canRegenerate: Boolean,
    private val lastIdleRegenerateAvailability: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (actionsEnabled) {
            lastIdleRegenerateAvailability.value = canRegenerate
        }
    }
}
