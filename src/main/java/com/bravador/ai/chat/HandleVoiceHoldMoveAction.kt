/*
 * Callable that writes each Offset it receives into the shared voice hold press offset state.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class HandleVoiceHoldMoveAction(
    private val voiceHoldPressOffset: MutableState<Offset>
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        voiceHoldPressOffset.value = p1
    }
}
