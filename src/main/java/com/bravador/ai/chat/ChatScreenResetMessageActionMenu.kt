/*
 * Closes the message action menu and clears its translation text in the same call.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal fun chatScreenResetMessageActionMenu(
    messageActionMenu: MutableState<ChatMessageActionMenuPresentation?>,
    translationText: MutableState<String?>
) {
    messageActionMenu.value = null
    translationText.value = null
}
