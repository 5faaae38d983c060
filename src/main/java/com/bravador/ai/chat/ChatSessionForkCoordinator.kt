/*
 * Lets each chat session run at most one fork at a time, tracking it with a random token per
 * session in a map that is mirrored to a StateFlow of session ids. perform claims the token under
 * this object's lock and loads the source conversation. It then finds the request id before the
 * chosen reply, asks for the fork and loads the new session's detail. After each suspending call
 * it checks both tokens, and the finally block gives up the claim only if it still holds it.
 */
package com.bravador.ai.chat

import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ChatSessionForkCoordinator {
    /**
     * Insertion-ordered map from session id to the token of its running fork; it is only read or
     * written while holding this object's lock.
     */
    private val pendingForkTokens = linkedMapOf<String, UUID>()
    /**
     * Holds a new copy of the map keys after every claim and release, so collectors always get a
     * fresh set value.
     */
    private val forkingSessionIdsState = MutableStateFlow<Set<String>>(emptySet())
    val forkingSessionIds: StateFlow<Set<String>> = forkingSessionIdsState.asStateFlow()

    @Synchronized
    fun isForking(sessionId: String): Boolean {
        return sessionId in pendingForkTokens
    }

    // 分支开始时记录的实例令牌；与当前值不一致时，分支结果视为已过期。
    private var instanceToken: UUID = UUID.randomUUID()

    /**
     * Returns ForkCancelled when refused or stale, ChatParallelResultFailed when a backend step
     * fails, and ChatSessionCreated otherwise; createFork is called first with the source id and
     * then with the new fork's id.
     */
    suspend fun perform(
        sessionId: String,
        message: ChatMessage,
        context: ChatReplyActionContext,
        createFork: suspend (String) -> ApiResult<ConversationPayload>,
        forkFromMessage: suspend (String, String) -> ApiResult<ChatSessionForkResponse>,
        isAvailable: () -> Boolean,
        isBlocked: () -> Boolean
    ): ChatParallelResult12 {
        if (!isAvailable() ||
            isBlocked() ||
            !ChatMessageFilter.isCompletedAssistantReply(message)
        ) {
            return ForkCancelled
        }
        val startInstanceToken = instanceToken
        // The check and the insert share one lock, so two concurrent calls for one session cannot
        // both claim it; the loser gets null and returns ForkCancelled.
        val token = synchronized(this) {
            if (isForking(sessionId)) {
                return@synchronized null
            }
            UUID.randomUUID().also {
                pendingForkTokens[sessionId] = it
                publishForkingSessions()
            }
        } ?: return ForkCancelled
        // Every exit after the claim, including exceptions and cancellation, passes through the
        // release in finally.
        try {
            val sourceDetail = createFork(sessionId)
            // The claim may have been dropped or replaced while suspended, in which case the
            // result is silently discarded.
            if (!isCurrentFork(sessionId, token, startInstanceToken)) {
                return ForkCancelled
            }
            if (!isAvailable() || isBlocked()) {
                return ForkCancelled
            }
            // A success whose payload names another session is reported as a failure that keeps
            // the backend message, status and code.
            if (!sourceDetail.isSuccess || sourceDetail.value?.session?.id != sessionId) {
                return ChatParallelResultFailed(
                    ApiResult(
                        isSuccess = false,
                        message = sourceDetail.message,
                        statusCode = sourceDetail.statusCode,
                        code = sourceDetail.code
                    )
                )
            }
            // A target with no earlier request in the freshly loaded messages yields the fixed
            // FORK_TARGET_INVALID error.
            val lastRequestId = ChatMessageFilter.findPreviousRequestId(
                target = message,
                messages = sourceDetail.value?.messages.orEmpty(),
                context = context
            ) ?: return ChatParallelResultFailed(
                ApiResult(
                    isSuccess = false,
                    message = "无法从该消息创建分支，请刷新会话后重试",
                    code = "FORK_TARGET_INVALID"
                )
            )
            val forkResult = forkFromMessage(sessionId, lastRequestId)
            if (!isCurrentFork(sessionId, token, startInstanceToken)) {
                return ForkCancelled
            }
            val fork = forkResult.value
            // Even a successful call is rejected if it has a blank id or title or a negative
            // count.
            if (!forkResult.isSuccess ||
                fork == null ||
                fork.sessionId.isBlank() ||
                fork.title.isBlank() ||
                fork.messageCount < 0
            ) {
                return ChatParallelResultFailed(forkResult)
            }
            val forkedSession = ChatSession(id = fork.sessionId, title = fork.title)
            // Once the fork exists, losing availability still reports it as created, only without
            // detail.
            if (!isAvailable()) {
                return ChatSessionCreated(forkedSession, null)
            }
            val forkedDetailResult = createFork(fork.sessionId)
            if (!isCurrentFork(sessionId, token, startInstanceToken)) {
                return ForkCancelled
            }
            // A failed or mismatched detail load still returns the created session, with null
            // detail; otherwise the session is swapped for forkedSession.
            val forkedDetail = forkedDetailResult
                .takeIf { it.isSuccess && it.value?.session?.id == fork.sessionId }
                ?.value
                ?.copy(session = forkedSession)
            return ChatSessionCreated(forkedSession, forkedDetail)
        } finally {
            releaseFork(token, sessionId)
        }
    }

    private fun publishForkingSessions() {
        forkingSessionIdsState.value = pendingForkTokens.keys.toSet()
    }

    @Synchronized
    private fun releaseFork(token: UUID, sessionId: String) {
        // Removal happens only when the stored token matches the caller's, so repeated releases do
        // nothing.
        if (pendingForkTokens[sessionId] == token) {
            pendingForkTokens.remove(sessionId)
            publishForkingSessions()
        }
    }

    @Synchronized
    private fun isCurrentFork(
        sessionId: String,
        token: UUID,
        capturedInstanceToken: UUID
    ) = instanceToken == capturedInstanceToken &&
        pendingForkTokens[sessionId] == token
}
