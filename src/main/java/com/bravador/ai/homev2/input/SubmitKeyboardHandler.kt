/*
 * Submits the current draft text to the controller whenever the keyboard action fires, and never
 * invokes the default action it is passed.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.text.input.KeyboardActionHandler
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class SubmitKeyboardHandler(
    private val controller: HomeV2Controller,
    private val inputState: HomeV2InputState
) : KeyboardActionHandler {
    override fun onKeyboardAction(it: () -> Unit) {
        controller.submitQuery(inputState.draftText.value.text)
    }
}
