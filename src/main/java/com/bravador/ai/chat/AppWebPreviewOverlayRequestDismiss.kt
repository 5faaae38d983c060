package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

/** Callback that goes through [ChatScreenActions.requestDismiss] with the
 *  overlay's dismiss flag. */
private class AppWebPreviewOverlayRequestDismiss(
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only forwards; the dismiss rules live in ChatScreenActions.requestDismiss.
     */
    override fun invoke() {
        ChatScreenActions.requestDismiss(dismissRequested)
    }
}
