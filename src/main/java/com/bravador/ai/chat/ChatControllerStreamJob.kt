/*
 * Runs one streamed chat completion turn while holding a stream lease. It first builds the
 * request, adding a shopping search location when asked, then logs and tracks the turn and streams
 * through the repository. Immediate events go to handleStreamEvent and deferred ones to
 * handleDeferredStreamEvent. Callbacks can replace the session id and set the usage flag, so every
 * step after streaming uses the id the stream reported. A failure ends in removing the session or
 * marking it failed, and a success finishes the generation. The finally block releases the job,
 * the lease and the sub job, then may re-establish the room subscription.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.logging.AppLogger

private class ChatControllerStreamJob(
    private val controller: ChatController,
    private val initialSessionId: String,
    private val usesShoppingSearchLocation: Boolean,
    private val request: ChatCompletionRequest,
    private val accessToken: String,
    private val snapshot: ChatUiState,
    private val hasAttachments: Boolean,
    private val composer: ComposerState,
    private val effectiveMode: ChatMode,
    private val submitIdentity: ChatV3SubmitIdentity,
    private val usesOneStepSubmit: Boolean,
    private val onAuthRequired: () -> Unit,
    private val generationToken: String,
    private val submissionMode: ChatMode,
    private val requestModelAccessTypes: List<String>,
    private val webPageContext: WebPageChatContextPayload?,
    private val pendingStreamMessageIds: PendingStreamMessageIds,
) {
    suspend fun run() {
        // The lease is taken before the try, so if acquire throws, nothing in finally runs; once
        // taken, finally always closes it.
        val lease = controller.streamLeases.acquire()
        // This is a var that the stream callback overwrites through onSessionIdChanged, so the
        // failure, success and finally steps all see the latest id, not initialSessionId.
        var sessionId = initialSessionId
        var usageChecked = false
        // Stays false if an exception escapes before an outcome branch sets it, so no room
        // subscription is attempted then.
        var shouldEnsureRoom = false
        try {
            // Only the entity's location changes; htmlContent and page are kept, and the original
            // request stays as it was.
            val effectiveRequest = if (usesShoppingSearchLocation) {
                val entity = request.entity
                val location = controller.shoppingSearchLocationProvider(accessToken)
                request.copy(
                    entity = ChatRequestEntity(entity.htmlContent, entity.page, location),
                )
            } else {
                request
            }
            val currentSessionId = snapshot.sessionId
            // A new conversation has no session id yet, so the session start is tracked and an
            // empty string is used for logging.
            val existingSessionId = currentSessionId ?: run {
                AnalyzeTracker.trackChatSessionStarted(submissionMode.wireValue)
                ""
            }
            // Attachment usage is tracked here only for existing sessions; new ones are tracked
            // after streaming, once an id is known.
            if (currentSessionId != null) {
                controller.trackAttachmentUsed(
                    sessionId = existingSessionId,
                    hasAttachments = hasAttachments,
                    attachmentCount = composer.attachments.size,
                )
            }
            // Agent-mode and MultiModel turns skip request tracking; the flag is passed along with
            // every stream event.
            val shouldTrackRequest = request.agentMode.not() && effectiveMode != ChatMode.MultiModel
            AppLogger.info("Chat") {
                buildRequestLogMessage(existingSessionId, request, webPageContext)
            }
            val reviewOpportunity = io.sentry.internal.debugmeta.c_2.P(
                controller.reviewStore,
                initialSessionId,
                submitIdentity.clientRunId,
            )
            // The review opportunity is recorded only if the starting session is still the current
            // conversation.
            if (controller.isCurrentConversation(initialSessionId)) {
                controller.reviewOpportunities.record(reviewOpportunity)
            }
            val isSearchRequest = controller.isSearchRequest(request)
            // Suspends until the stream ends; the first callback handles each event immediately
            // and the second gets deferred events tagged with generationToken.
            val serviceResult = controller.repository.streamCompletion(
                accessToken,
                effectiveRequest,
                submitIdentity,
                { event ->
                    controller.handleStreamEvent(
                        event = event,
                        sessionId = sessionId,
                        accessToken = accessToken,
                        onAuthRequired = onAuthRequired,
                        pendingStreamMessageIds = pendingStreamMessageIds,
                        shouldTrackRequest = shouldTrackRequest,
                        isSearchRequest = isSearchRequest,
                        onSessionIdChanged = { sessionId = it },
                        onUsageChecked = { usageChecked = true },
                    )
                },
                { event ->
                    controller.handleDeferredStreamEvent(event, sessionId, generationToken)
                },
            )
            // Skipped while the id still has the local prefix, meaning no other id arrived through
            // the callback.
            if (usesOneStepSubmit && !sessionId.startsWith("local_session_")) {
                controller.trackAttachmentUsed(
                    sessionId = sessionId,
                    hasAttachments = hasAttachments,
                    attachmentCount = composer.attachments.size,
                )
            }
            val statusCode = serviceResult.statusCode
            if (!serviceResult.success) {
                // A 401 calls onAuthRequired but still falls through to the general failure
                // handling below.
                if (statusCode == 401) {
                    AppLogger.error("Chat") {
                        buildUnauthorizedLogMessage(serviceResult)
                    }
                    onAuthRequired()
                }
                AppLogger.error("Chat") {
                    buildFailureLogMessage(serviceResult, existingSessionId)
                }
                AnalyzeTracker.track(
                    AnalyzeTracker.buildEvent(
                        "chat",
                        "turn",
                        "chat_turn_failed",
                        AnalyzeTracker.failureProperties(statusCode, "completion"),
                    ),
                )
                controller.turnStatusReporter.report(sessionId, "failed", "stream_request")
                controller.reportCompletionFailure(sessionId, "completion", statusCode)
                val isQuotaExceeded = ChatErrorClassifier.isQuotaExceeded(statusCode, serviceResult.errorCode)
                controller.checkEntitlement(serviceResult)
                if (isQuotaExceeded) {
                    controller.conversationStore.finishGeneration(sessionId, generationToken)
                }
                // The && short-circuits, so a quota error never removes the session. Example: if
                // ChatErrorClassifier judges a status quota-exceeded, the generation is finished,
                // removed is false, the session is marked failed and no refresh is scheduled.
                val removed = !isQuotaExceeded && controller.removeSession(sessionId, generationToken)
                if (!removed) {
                    // The fixed fallback text is used only when the result carries no message.
                    controller.markSessionFailed(
                        sessionId,
                        serviceResult.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                        "stream_result_failure",
                        statusCode = serviceResult.statusCode,
                    )
                }
                // After a failure the room subscription is refreshed for any status except 401.
                shouldEnsureRoom = statusCode != 401
                // A refresh is scheduled only for a session that was kept, when the failure is
                // neither auth nor quota.
                if (statusCode != 401 && !isQuotaExceeded && !removed) {
                    controller.scheduleIncompleteSessionRefresh(
                        accessToken = accessToken,
                        sessionId = sessionId,
                        onAuthRequired = onAuthRequired,
                    )
                }
            } else {
                controller.conversationStore.finishGeneration(sessionId, generationToken)
                AppLogger.info("Chat") {
                    buildSuccessLogMessage(serviceResult, existingSessionId)
                }
                AnalyzeTracker.trackChatTurnCompleted("completion", submissionMode.wireValue)
                controller.markSessionCompleted(
                    sessionId,
                    "stream_result_success",
                    statusCode = serviceResult.statusCode,
                )
                // When no stream event reported a usage check, one is requested here, and the room
                // subscription is refreshed in finally.
                if (!usageChecked) {
                    controller.requestEntitlementCheck(ChatEntitlementIssue.UsageCheckRequested, requestModelAccessTypes)
                }
                shouldEnsureRoom = !usageChecked
                // pendingSubmission is cleared only while this session is current and the UI shows
                // no active generation.
                if (controller.isCurrentConversation(sessionId) && controller.uiState.value.activeGenerationId == null) {
                    controller.pendingSubmission = null
                }
            }
        } finally {
            // Release the stream resources, then refresh the room subscription if the turn asked for it.
            controller.jobRegistry.unregister(generationToken)
            // Runs after the job is unregistered and before the sub job is released, using the
            // possibly updated sessionId.
            lease.close()
            controller.unregisterSubJob(sessionId)
            // All three must hold: the turn asked for it, subscriptions are enabled and the
            // session is still being viewed.
            if (shouldEnsureRoom && controller.roomSubscriptionsEnabled && controller.isCurrentConversation(sessionId)) {
                controller.ensureRoomSubscription(
                    accessToken,
                    sessionId,
                    controller.uiState.value.title,
                    null,
                    onAuthRequired,
                )
            }
        }
    }

    private fun buildSuccessLogMessage(serviceResult: ChatServiceResult, sessionId: String): String {
        return "controller completion success status=${serviceResult.statusCode} sessionIdSuffix=${controller.shortId(sessionId)}"
    }

    private fun buildUnauthorizedLogMessage(serviceResult: ChatServiceResult): String {
        return "controller completion unauthorized status=${serviceResult.statusCode}"
    }

    private fun buildFailureLogMessage(serviceResult: ChatServiceResult, sessionId: String): String {
        // Only whether a message exists is logged, not its text.
        val hasMessage = !serviceResult.message.isNullOrBlank()
        return "controller completion failed status=${serviceResult.statusCode} hasMessage=$hasMessage sessionIdSuffix=${controller.shortId(sessionId)}"
    }

    private fun buildRequestLogMessage(
        sessionId: String,
        request: ChatCompletionRequest,
        webPageContext: WebPageChatContextPayload?,
    ): String {
        // At most six types are listed, then the standard truncation marker; eight references give
        // the first six followed by "...".
        val referenceTypes = request.references.joinToString(prefix = "[", postfix = "]", limit = 6) { it.type }
        // 0 when there is no context, page or content.
        val webContextContentLength = webPageContext?.page?.content?.length ?: 0
        return "controller completion request sessionIdSuffix=${controller.shortId(sessionId)}" +
            " contentLength=${request.content.length}" +
            " referenceCount=${request.references.size}" +
            " referenceTypes=$referenceTypes" +
            " webContext=${webPageContext != null}" +
            " webContextContentLength=$webContextContentLength" +
            " currentWebpageUrlSuffix=${controller.shortId(request.entity.page?.url)}" +
            " entityKeySuffix=${controller.shortId(request.entityRef.key)}"
    }
}
