/*
 * Runs an artifact action only when access validation returns no message, and otherwise shows that
 * message as a long toast.
 */
package com.bravador.ai.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

private suspend fun checkArtifactAccess(
    state: AndroidAgentArtifactViewerState,
    action: () -> Unit,
    actionContext: android.content.Context,
    checkingAccess: MutableState<Boolean>,
) {
    try {
        // A missing validator also yields null, so in that case the action runs.
        val message = state.validateAccess?.invoke()
        if (message == null) {
            action.invoke()
        } else {
            Toast.makeText(actionContext, message, Toast.LENGTH_LONG).show()
        }
    } finally {
        // The flag is reset in finally, so it clears even if validation or the action throws.
        checkingAccess.value = false
    }
}
