/*
 * Asks the server to switch the session to a parallel message's context on the IO dispatcher. On
 * success it applies the returned context to the session, clears the session's state, and shows a
 * confirmation text. On failure it shows the server's message or a default text.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class SelectParallelContextAction(
    private val controller: ChatController,
    private val accessToken: String,
    private val sessionId: String,
    private val parallelMessageId: String,
    private val onAuthRequired: () -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            (controller.repository as ChatApi).selectParallelContext(
                accessToken = accessToken,
                sessionId = sessionId,
                messageId = parallelMessageId,
            )
        }
        // A 401 notifies the caller without returning, so the failure branch still sets a message.
        if (result.statusCode == 401) onAuthRequired.invoke()
        val context = result.value
        // A success flag without a context value is handled as a failure.
        if (result.isSuccess && context != null) {
            controller.runForSession(sessionId, ParallelContextSelected(context))
            controller.clearSessionState(sessionId)
            controller.uiState.update {
                controller.withSelectedModel(it, "已切换对话上下文")
            }
        } else {
            controller.uiState.update {
                controller.withSelectedModel(
                    it,
                    result.message ?: "切换上下文失败，请稍后重试",
                )
            }
        }
    }
}
