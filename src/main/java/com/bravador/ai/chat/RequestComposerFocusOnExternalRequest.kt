/*
 * Turns an external request to focus the chat composer into a local focus request, switching voice
 * input off first.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun requestComposerFocusOnExternalRequest(
    isActive: Boolean,
    isKeyboardTemporarilySuppressed: Boolean,
    chatController: ChatController,
    externalComposerFocusRequested: State<Boolean>,
    isVoiceInputMode: MutableState<Boolean>,
    shouldRequestComposerFocus: MutableState<Boolean>
) {
    // While the screen is inactive or the keyboard is suppressed, the request stays pending so a
    // later call can handle it.
    if (!externalComposerFocusRequested.value || !isActive || isKeyboardTemporarilySuppressed) return
    ChatScreenActions.setVoiceInputMode(isVoiceInputMode, false)
    ChatScreenActions.setShouldRequestComposerFocus(shouldRequestComposerFocus, true)
    // Clearing the controller's flag marks the request as handled.
    chatController.externalComposerFocusRequested.value = false
}
