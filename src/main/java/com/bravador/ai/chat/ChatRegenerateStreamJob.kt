/*
 * Runs one regenerate turn for a user message. It builds and prepares a request from the message,
 * the model and any web page context, then streams the completion through success and failure
 * handlers. Those handlers share two local variables with this job: the active session id, which
 * they can replace while streaming, and a flag that marks when an entitlement check has run. When
 * the stream ends, success finishes the session and failure reports the error and may schedule a
 * refresh. Cleanup in `finally` runs on every exit and re-subscribes to the room only if this
 * session is still the current conversation.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.webcontext.WebPageChatContextPayload

internal class ChatRegenerateStreamJob(
    private val controller: ChatController,
    private val sessionId: String,
    private val userMessage: ChatMessage,
    private val selectedModel: String,
    private val webPageContext: WebPageChatContextPayload?,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val requestModelAccessTypes: List<String>,
    private val generationToken: String
) {
    suspend operator fun invoke() {
        // Starts as `sessionId`, but the success handler can replace it through
        // `activeSessionIdUpdater` while streaming. Every later controller call therefore uses
        // this variable, while the log lines keep the original `sessionId`.
        var activeSessionId = sessionId
        // Only `entitlementGuard` sets this flag, from inside the event handler. If the stream
        // succeeds and the flag was never set, a `UsageCheckRequested` issue is shown afterwards.
        var entitlementChecked = false
        // The lease is closed in `finally`, so it is released on success, on failure and on an
        // exception or cancellation.
        val roomLease = controller.eventBus.createLease()
        try {
            // `sources` holds just the context's `requestReference`, or is empty when there is no
            // web page context.
            val request = controller.repository.prepareRequest(
                buildUserRequest(
                    sessionId = sessionId,
                    message = userMessage,
                    model = selectedModel,
                    sources = webPageContext?.let { listOf(it.requestReference) }.orEmpty(),
                    currentWebpage = webPageContext?.currentWebpage,
                    entity = webPageContext?.entity
                ),
                accessToken
            )
            // Computed once from the prepared request, before streaming starts, and handed to the
            // success handler.
            val requiresEntitlementCheck = controller.requiresEntitlementCheck(request)
            // The handlers get lambdas rather than values, so they read and write the same
            // `activeSessionId` that the rest of this method uses.
            val result = controller.repository.streamCompletion(
                accessToken = accessToken,
                request = request,
                onEvent = regenerateResultSuccessHandler(
                    controller = controller,
                    accessToken = accessToken,
                    onAuthRequired = onAuthRequired,
                    requiresEntitlementCheck = requiresEntitlementCheck,
                    entitlementGuard = { entitlementChecked = true },
                    activeSessionIdProvider = { activeSessionId },
                    activeSessionIdUpdater = { activeSessionId = it }
                ),
                onResult = regenerateResultFailureHandler(
                    controller = controller,
                    activeSessionIdProvider = { activeSessionId },
                    generationToken = generationToken
                )
            )
            if (result.isSuccess) {
                AppLogger.debug("Chat") { describeRegenerateSuccess(controller, result, sessionId) }
                AnalyzeTracker.trackChatRegenerateCompleted(selectedModel)
                controller.finishSession(
                    sessionId = activeSessionId,
                    activinity = "stream_result_success",
                    statusCode = result.statusCode
                )
                if (!entitlementChecked) {
                    controller.showEntitlementIssue(ChatEntitlementIssue.UsageCheckRequested, requestModelAccessTypes)
                }
            } else {
                // A 401 calls `onAuthRequired` here and also stops the incomplete-session refresh
                // further down.
                if (result.statusCode == 401) {
                    onAuthRequired()
                }
                AppLogger.error("Chat") { describeRegenerateFailure(controller, result, sessionId) }
                AnalyzeTracker.track(
                    AnalyzeTracker.buildEvent(
                        "chat",
                        "turn",
                        "chat_regenerate_failed",
                        AnalyzeTracker.statusParams(result.statusCode, "completion") +
                            ("model" to selectedModel)
                    )
                )
                // Captured before `handleStreamResultEntitlement` runs, so the refresh decision
                // depends only on this result's status and code.
                val insufficientCredits = ChatModelUtils.isInsufficientUserCreditsError(result.statusCode, result.code)
                controller.handleStreamResultEntitlement(result)
                // If the result has no message, a fixed fallback text is reported instead.
                controller.reportFailure(
                    sessionId = activeSessionId,
                    message = result.message ?: "网络连接失败，请重试",
                    activinity = "stream_result_failure",
                    statusCode = result.statusCode
                )
                // For example, a 401 or an insufficient-credits error schedules no refresh, while
                // a 500 with any other code does.
                if (result.statusCode != 401 && !insufficientCredits) {
                    controller.scheduleIncompleteSessionRefresh(
                        accessToken = accessToken,
                        sessionId = activeSessionId,
                        onAuthRequired = onAuthRequired
                    )
                }
            }
        } finally {
            // The generation token and the lease are released first. The sub job is then
            // unregistered under the session id, which may have changed during streaming.
            controller.jobRegistry.release(generationToken)
            roomLease.close()
            controller.unregisterSubJob(activeSessionId)
            // Re-subscribes only while the controller is active and this session is still on
            // screen. It passes `null` as `latestMessageId` and the current UI title as the
            // fallback title.
            if (controller.active && controller.isCurrentConversation(activeSessionId)) {
                controller.ensureRoomSubscription(
                    accessToken = accessToken,
                    sessionId = activeSessionId,
                    fallbackTitle = controller.uiState.value.title,
                    latestMessageId = null,
                    onAuthRequired = onAuthRequired
                )
            }
        }
    }

    private companion object {
        /**
         * Logs the status and the `shortId` of the original session id, not the full id.
         */
        fun describeRegenerateSuccess(
            controller: ChatController,
            result: ChatServiceResult,
            sessionId: String
        ): String = buildString {
            append("controller regenerate success")
            append(" status=").append(result.statusCode)
            append(" sessionIdSuffix=").append(controller.shortId(sessionId))
        }

        fun describeRegenerateFailure(
            controller: ChatController,
            result: ChatServiceResult,
            sessionId: String
        ): String = buildString {
            append("controller regenerate failed")
            append(" status=").append(result.statusCode)
            // Records only whether a message exists, never its text.
            append(" hasMessage=").append(!result.message.isNullOrBlank())
            append(" sessionIdSuffix=").append(controller.shortId(sessionId))
        }
    }
}
