/*
 * Gives focus to the chat composer and shows the keyboard once per pending request, and only
 * outside voice mode and recording, after the text field is ready.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun requestChatComposerFocus(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestFocus: MutableState<Boolean>,
    isVoiceInputMode: MutableState<Boolean>,
    state: State<ChatUiState>,
    isComposerTextFieldReady: MutableState<Boolean>
) {
    if (
        shouldRequestComposerFocus(shouldRequestFocus) &&
        !isVoiceInputMode.value &&
        state.value.voice.phase != ChatVoiceRecognitionPhase.Recording &&
        isComposerTextFieldReady.value
    ) {
        // Resetting the request first makes it one-shot.
        setShouldRequestComposerFocus(shouldRequestFocus, false)
        focusRequester.requestFocus()
        // With no keyboard controller, only focus moves.
        keyboardController?.show()
    }
}
