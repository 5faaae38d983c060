/*
 * Each time resetKey changes, this cancels any pending delete preparation, then carries out a
 * queued delete request through the controller before emptying both holders.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

@Composable
internal fun ClearMessageDeleteStateEffect(
    resetKey: Any?,
    controller: ChatController,
    messageDeletePreparation: MutableState<Job?>,
    messageDeleteRequest: MutableState<ChatMessageDeleteRequest?>
) {
    LaunchedEffect(resetKey) {
        messageDeletePreparation.value?.cancel()
        messageDeletePreparation.value = null
        // A pending request is executed rather than dropped.
        messageDeleteRequest.value?.let { request ->
            controller.deleteMessage(request)
        }
        messageDeleteRequest.value = null
    }
}
