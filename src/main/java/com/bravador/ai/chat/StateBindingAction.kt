/*
 * Hands the text held in a ChatSelectionState to a callback and clears the state, with the mode
 * choosing the order of the two steps. Mode 0 calls back first and then clears. Every other mode
 * clears first and then passes on the text it captured before clearing.
 */
package com.bravador.ai.chat

import navigation.ActionCallback
import navigation.ValueCallback2

internal class StateBindingAction(
    private val state: ChatSelectionState,
    private val onValue: ValueCallback2,
    private val mode: Int,
) : ActionCallback {
    override fun invoke() {
        when (mode) {
            // Resets only when the owner did not change during the callback.
            0 -> {
                // The owner is captured before the callback, so the check below can detect a
                // callback that moved the selection elsewhere.
                val selectionOwner = state.activeOwner.value
                val text = state.text.value
                onValue(text)
                if (state.activeOwner.value == selectionOwner) {
                    state.reset()
                }
            }
            // The state is cleared before the callback runs, yet the callback still gets the
            // captured text. Any mode other than 0 behaves the same way.
            1 -> {
                val text = state.text.value
                state.reset()
                onValue(text)
            }
            else -> {
                val text = state.text.value
                state.reset()
                onValue(text)
            }
        }
    }
}
