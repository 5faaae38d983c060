/*
 * Requests overlay dismissal by delegating to requestDismiss with the shared flag.
 */
package com.bravador.ai.chat

internal fun requestDismissOverlay(dismissRequested: androidx.compose.runtime.MutableState<Boolean>) {
    requestDismiss(dismissRequested)
}
