/*
 * Forks a session at a chosen message through the buffer's perform call, then acts on the outcome.
 * Because history refresh suspends, isCurrentSession is checked again before any UI change.
 * Results that arrive after the context has moved on are therefore dropped.
 */
package com.bravador.ai.chat

import java.util.UUID
import kotlinx.coroutines.flow.update

suspend fun ChatController.forkMessage(
    source: String,
    message: ChatMessage,
    context: ChatReplyActionContext,
    epoch: UUID,
    userId: String,
    accessToken: String,
    onAuthRequired: () -> Unit,
    revision: Long,
    hostRevision: Long,
) {
    val result = jobRegistry.messageBuffer.perform(
        sessionId = source,
        message = message,
        context = context,
        createFork = { sid -> repository.fetchSessionMessages(accessToken, sid) },
        forkFromMessage = { sid, mid -> repository.forkSession(accessToken, sid, mid) },
        isAvailable = {
            isCurrentSession(
                revision, hostRevision, source, epoch, context, message,
            )
        },
        isBlocked = { isForkable(source) },
    )
    // If the buffer's instanceToken no longer equals epoch, the result is discarded without
    // touching history or UI.
    if (jobRegistry.messageBuffer.instanceToken != epoch) return
    when (result) {
        is ChatSessionCreated -> {
            val session = result.session
            val forkedDetail = result.detail
            if (forkedDetail != null) {
                // The detail is cached only when it loaded; a null detail still opens the session
                // but shows an error afterwards.
                jobRegistry.connectionsBySession[session.id] = forkedDetail
            }
            historyController.refresh(this, userId, accessToken, onAuthRequired)
            // This repeats the availability check after the suspending refresh, so a stale fork
            // does not switch sessions.
            if (!isCurrentSession(
                    revision, hostRevision, source, epoch, context, message,
                )
            ) return
            // Saves the source session's current draft and gives the new session an empty
            // composer.
            modelStates[source] = uiState.value.input
            modelStates[session.id] = ComposerState()
            openSession(accessToken, session, onAuthRequired)
            if (forkedDetail == null) {
                uiState.update { state ->
                    state.withSelectedModel("分支已创建，但加载失败。请重试打开该会话")
                }
            }
        }

        is ChatParallelResultFailed -> {
            val failure = result.result
            // Only an unknown fork result refreshes history, and this happens before the session
            // check.
            if (failure.code == "FORK_RESULT_UNKNOWN") {
                historyController.refresh(this, userId, accessToken, onAuthRequired)
            }
            if (!isCurrentSession(
                    revision, hostRevision, source, epoch, context, message,
                )
            ) return
            // A 401 calls onAuthRequired and still shows the failure message.
            if (failure.statusCode == 401) {
                onAuthRequired()
            }
            uiState.update { state ->
                state.withSelectedModel(failure.message ?: "创建分支失败，请稍后重试")
            }
        }

        ForkCancelled -> Unit
    }
}
