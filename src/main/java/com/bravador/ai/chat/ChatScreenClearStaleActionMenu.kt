/*
 * Closes the message action menu once the message it targets is gone, and clears the suppressed
 * text-to-speech message id along with it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal fun chatScreenClearStaleActionMenu(
    isActionMenuTargetPresent: Boolean,
    actionMenuMessageId: String?,
    messageActionMenu: MutableState<ChatMessageActionMenuPresentation?>,
    bodyTapTtsStopSuppressedMessageId: MutableState<String?>
) {
    // Both the missing target and a matching message id are required, so a menu that now belongs
    // to another message stays open.
    if (!isActionMenuTargetPresent && messageActionMenu.value?.messageId == actionMenuMessageId) {
        messageActionMenu.value = null
        bodyTapTtsStopSuppressedMessageId.value = null
    }
}
