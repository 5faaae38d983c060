/*
 * On dispose, cancels any delete preparation still running and hands a stored delete request
 * straight to the controller.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

private class MessageDeleteDisposable(
    private val chatController: ChatController,
    private val messageDeletePreparation: MutableState<Job?>,
    private val messageDeleteRequest: MutableState<ChatMessageDeleteRequest?>,
) : DisposableEffectResult {
    override fun dispose() {
        // A null job or a null request is simply skipped.
        messageDeletePreparation.value?.cancel()
        messageDeleteRequest.value?.let(chatController::deleteMessage)
    }
}
