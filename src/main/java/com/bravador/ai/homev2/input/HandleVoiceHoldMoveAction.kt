/*
 * Writes each offset reported during a voice hold into the shared offset state, which the start
 * and end actions reset to zero.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class HandleVoiceHoldMoveAction(
    private val voiceHoldPressOffset: MutableState<Offset>
) : (Offset) -> Unit {
    override fun invoke(value: Offset) {
        voiceHoldPressOffset.value = value
    }
}
