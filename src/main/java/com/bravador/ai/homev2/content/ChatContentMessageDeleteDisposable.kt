/*
 * On disposal, cancels any stored delete-preparation job, then passes a still-pending delete
 * request to the controller so it is carried out instead of dropped.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController

private class ChatContentMessageDeleteDisposable(
    private val chatController: ChatController,
    private val messageDeletePreparation: MutableState<*>,
    private val messageDeleteRequest: MutableState<*>,
) : DisposableEffectResult {
    override fun dispose() {
        // Cancelling comes first so preparation cannot run on after disposal; the request is then
        // deleted only when one is present.
        com.bravador.ai.homev2.content.messageDeletePreparationJob(messageDeletePreparation)?.cancel()
        val deleteRequest = com.bravador.ai.homev2.content.currentMessageDeleteRequest(messageDeleteRequest)
        if (deleteRequest != null) {
            chatController.deleteMessage(deleteRequest)
        }
    }
}
