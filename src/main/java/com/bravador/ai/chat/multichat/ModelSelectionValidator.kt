/*
 * Accepts a model selection only when it has two to five entries: it stores the selection,
 * forwards it to onSelect and hides the picker.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

// Kotlin class for lambda
class ModelSelectionValidator(
    private val onSelect: (List<String>) -> Unit,
    private val selectionState: MutableState<List<String>?>,
    private val visibleState: MutableState<Boolean>
) : (List<String>) -> Unit {
    override fun invoke(selection: List<String>) {
        // One model or six models fall outside the range, so nothing changes and visibleState
        // stays as it was.
        if (selection.size in 2..5) {
            selectionState.value = selection
            onSelect(selection)
            visibleState.value = false
        }
    }
}
