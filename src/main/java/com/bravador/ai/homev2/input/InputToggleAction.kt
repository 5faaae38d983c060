/*
 * Runs one of three composer toggles chosen by kind, casting target to the state that branch
 * needs. Kind 0 opens or resets the plus sheet, kind 1 flips a Boolean, and every other kind sets
 * a Boolean to true. Kinds 0 and 2 act only when submission is allowed; kind 1 always acts. Every
 * branch that acts bumps the send nonce.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatComposerPlusSheetState

internal class InputToggleAction(
    private val state: HomeV2InputState,
    private val target: MutableState<Any?>,
    private val kind: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Returns before tracking, so a blocked submit is neither counted nor nonced.
                if (!state.canSubmit()) return Unit
                AnalyzeTracker.trackChatPlusClicked()
                state.incrementSendNonce()
                val sheet = target as MutableState<ChatComposerPlusSheetState>
                // An open sheet resets to the shared empty state, and a closed one opens (its other
                // fields at their defaults).
                sheet.value = if (sheet.value.isOpen) ChatComposerHelper.emptyPlusSheetState else ChatComposerPlusSheetState(isOpen = true)
            }
            1 -> {
                val contextExpanded = target as MutableState<Boolean>
                // Runs without a canSubmit check, and the nonce is bumped after the flip.
                contextExpanded.value = !contextExpanded.value
                state.incrementSendNonce()
            }
            else -> {
                if (state.canSubmit()) {
                    state.incrementSendNonce()
                    (target as MutableState<Boolean>).value = true
                }
            }
        }
        return Unit
    }
}
