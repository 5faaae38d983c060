/*
 * Submits the entered title once it is trimmed and cut to at most 500 characters. It records the
 * title, calls onConfirm and closes the dialog.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

// Kotlin class for lambda
class TitleSubmitAction(
    private val onConfirm: (String) -> Unit,
    private val titleState: MutableState<String>,
    private val submittedTitleState: MutableState<String?>,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val t = titleState.value.trim().take(500)
        // Input made only of whitespace trims to an empty string, so nothing is submitted and the
        // dialog stays open.
        if (t.isNotBlank()) {
            submittedTitleState.value = t
            onConfirm(t)
            visibleState.value = false
        }
    }
}
