/*
 * Runs one parallel-branch completion stream and settles its session. run holds a room job from
 * the event bus for the whole call, prepares the request, and streams it with handlers that read
 * and replace a local session id, so events can switch the session mid-stream. A failed stream
 * posts an error update to the container message, while a success finishes the session. Cleanup
 * always drops the generation token, closes the room job, unregisters the sub job and may
 * resubscribe to the room.
 */
package com.bravador.ai.chat

class ParallelBranchStreamJob(
    private val controller: ChatController,
    private val sessionId: String,
    private val accessToken: String,
    private val request: ChatCompletionRequest,
    private val onAuthRequired: () -> Unit,
    private val containerMessageId: String,
    private val generationToken: String
) {
    suspend fun run() {
        val roomJob = controller.eventBus.acquire()
        var activeSessionId = sessionId
        try {
            val api = (controller.repository as ChatApi)
            val preparedRequest = api.prepareRequest(request = request, accessToken = accessToken)
            val streamResult = api.streamCompletion(
                accessToken = accessToken,
                request = preparedRequest,
                onEvent = parallelBranchEventHandler(
                    { activeSessionId },
                    { activeSessionId = it },
                    controller,
                    accessToken,
                    onAuthRequired
                ),
                onStreamError = parallelBranchErrorHandler({ activeSessionId }, controller, generationToken)
            )
            if (!streamResult.isSuccess) {
                // A 401 asks for reauthentication, yet the error update below still runs and the
                // method returns after it.
                if (streamResult.statusCode == 401) {
                    onAuthRequired()
                }
                controller.runForSession(
                    activeSessionId,
                    EmptyScriptUpdate(
                        controller,
                        streamResult.message ?: "网络连接失败，请重试",
                        containerMessageId,
                        request.retryParallelMessageId,
                        1
                    )
                )
                return
            }
            controller.finishSession(
                sessionId = activeSessionId,
                traceEvent = "parallel_branch_stream_success",
                statusCode = streamResult.statusCode
            )
        } finally {
            controller.jobRegistry.remove(generationToken)
            roomJob.close()
            controller.unregisterSubJob(activeSessionId)
            // Resubscribe only if the controller is active and the latest session id is still the
            // conversation on screen.
            if (controller.active && controller.isCurrentConversation(activeSessionId)) {
                controller.ensureRoomSubscription(accessToken, activeSessionId, controller.uiState.value.title, null, onAuthRequired)
            }
        }
    }
}
