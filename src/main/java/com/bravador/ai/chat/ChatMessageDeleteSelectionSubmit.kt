/*
 * Runs a delete-selection submission and routes its outcome: success or status 401, 404 or 422
 * dismisses, any other failure sets an error message, and the submitting flag is then cleared.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun submitDeleteSelection(
    onSubmit: suspend (Set<String>) -> ApiResult<Unit>,
    captured: Set<String>,
    alive: AtomicBoolean,
    onDismiss: () -> Unit,
    errorState: MutableState<String?>,
    submittingState: MutableState<Boolean>,
) {
    try {
        val result = onSubmit(captured)
        // Once disposed, skip every state update, including the one in finally.
        if (!alive.get()) return
        if (result.isSuccess ||
            result.statusCode == 401 ||
            result.statusCode == 404 ||
            result.statusCode == 422
        ) {
            onDismiss()
        } else {
            errorState.value = result.message ?: "删除失败，请重试"
        }
    } finally {
        if (alive.get()) submittingState.value = false
    }
}
