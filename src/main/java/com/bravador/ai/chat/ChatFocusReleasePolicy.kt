/*
 * Calls release, suspends until awaitFocus returns, then calls onDismiss, strictly in that order.
 */
package com.bravador.ai.chat

internal object ChatAndroidViewFocusReleasePolicy {
    suspend fun dismissAfterFocusRelease(
        release: ChatStateUpdateAction,
        awaitFocus: suspend () -> Unit,
        onDismiss: () -> Unit,
    ) {
        release()
        // If awaitFocus throws, onDismiss is never reached.
        awaitFocus()
        onDismiss()
    }
}
