/*
 * Streams the completion for an edited message. It builds an Ask-mode request that carries the
 * edited message id, passes it to the repository with two callback objects, and then reports the
 * outcome as a failure or a finished session. Both callbacks share completionSessionId with this
 * function, and the event callback also gets streamedRef, so everything after the stream reads
 * their current elements. The finally block releases the generation token, the event-bus lease and
 * the sub-job, and re-subscribes to the room only when recovery was flagged.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.AnalyzeTracker
import kotlin.jvm.internal.Ref

private suspend fun ChatController.editedMessageStreamJob(
    sessionId: String,
    requestComposerText: String,
    composer: ComposerState,
    selectedModel: String,
    editingMessage: ChatMessageEditingState,
    accessToken: String,
    editIdentity: ChatV3SubmitIdentity,
    onAuthRequired: () -> Unit,
    requestModelAccessTypes: List<String>,
    generationToken: String,
    pendingStreamMessageIds: PendingStreamMessageIds,
) {
    // The lease is closed in finally, so it lasts exactly as long as this stream.
    val streamScope = eventBus.createLease()
    // Shared with the stream callbacks, which may move the completion to another session.
    val completionSessionId = Ref.ObjectRef<String>().apply { element = sessionId }
    // Handed to the event callback and read after the stream; if it is still false on success, the
    // usage-check issue is shown and recovery is requested.
    val streamedRef = Ref.BooleanRef()
    // Assigned only inside try, so an exception thrown before assignment leaves it false and
    // finally skips re-subscription.
    var shouldRecoverState = false

    try {
        val request = repository.prepareRequest(
            buildChatRequest(
                sessionId = sessionId,
                content = requestComposerText,
                attachmentsList = composer.attachmentReferences,
                mode = ChatMode.Ask,
                selectedModel = selectedModel,
                selectedModels = listOf(selectedModel),
                editedFromMessageId = editingMessage.messageId,
            ),
            accessToken,
        )
        // Computed from the prepared request before streaming starts, for the event callback only.
        val isV3Stream = isV3StreamRequest(request)
        val result = repository.streamCompletion(
            token = accessToken,
            request = request,
            v3Identity = editIdentity,
            onV3Event = EditedStreamResultFirst(
                streamedRef = streamedRef,
                completionSessionId = completionSessionId,
                controller = this,
                accessToken = accessToken,
                onAuthRequired = onAuthRequired,
                pendingMessageIds = pendingStreamMessageIds,
                isV3Stream = isV3Stream,
            ),
            onResult = EditedStreamResultSecond(
                completionSessionId = completionSessionId,
                controller = this,
                generationToken = generationToken,
            ),
        )
        val statusCode = result.statusCode
        val isAuthError = statusCode == 401
        if (!result.isSuccess) {
            if (isAuthError) {
                onAuthRequired()
            }
            AnalyzeTracker.trackEvent(
                AnalyzeTracker.buildEvent(
                    "chat",
                    "turn",
                    "chat_turn_failed",
                    AnalyzeTracker.statusProperties(statusCode, "edit_completion"),
                ),
            )
            // Computed before checkEntitlement and reportFailure, and used below to decide whether
            // to reload.
            val isQuotaError = ApiErrorChecks.isQuotaExceeded(statusCode, result.error)
            checkEntitlement(result)
            reportFailure(
                sessionId = completionSessionId.element,
                errorMessage = result.message ?: "网络连接失败，请重试",
                reason = "edit_stream_result_failure",
                errorStatus = statusCode,
            )
            // A 401 skips both recovery and reload. A quota error recovers state but does not
            // reload. Any other failure does both.
            shouldRecoverState = !isAuthError
            if (!isAuthError && !isQuotaError) {
                reloadAfterStreamFailure(accessToken, completionSessionId.element, onAuthRequired)
            }
        } else {
            AnalyzeTracker.trackChatTurnCompleted("edit_completion", ChatMode.Ask.wireValue)
            finishSession(
                sessionId = completionSessionId.element,
                reason = "edit_stream_result_success",
                errorStatus = statusCode,
            )
            // On success with the flag still false, the usage check is requested for the model
            // access types sent with the request.
            if (!streamedRef.element) {
                showEntitlementIssue(ChatEntitlementIssue.UsageCheckRequested, requestModelAccessTypes)
            }
            shouldRecoverState = !streamedRef.element
        }
    } finally {
        jobRegistry.unregister(generationToken)
        streamScope.close()
        // Uses the shared element, which may name a different session than the sessionId argument.
        unregisterSubJob(completionSessionId.element)
        // Re-subscription also requires that the controller is active and that the session is
        // still the current conversation.
        if (shouldRecoverState && active && isCurrentConversation(completionSessionId.element)) {
            ensureRoomSubscription(
                accessToken,
                completionSessionId.element,
                uiState.value.title,
                null,
                onAuthRequired,
            )
        }
    }
}
