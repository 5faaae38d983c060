/*
 * Deletes one chat session on the server, then updates local state only if the session
 * controller's message buffer still carries the deletionEpoch token captured when the deletion
 * began. On success it evicts the session locally, clears the history error and calls onDeleted.
 * On failure it sets a history error, and a 401 also calls onAuthRequired first. Every exit path,
 * including a thrown error, removes the session id from the active set, but only while the epoch
 * still matches.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.MeasurementFlow
import java.util.UUID
import kotlinx.coroutines.flow.update

/**
 * [SessionHistoryController.deleteHistorySession] 的提取实现。
 * 网络请求在 IO 调度，校验 deletionEpoch，post-delete 回调 `onDeleted`。
 */
internal class DeleteHistorySessionAction(
    private val sessionHistoryController: SessionHistoryController,
    private val accessToken: String,
    private val session: ChatSession,
    private val deletionEpoch: UUID,
    private val flow: MeasurementFlow,
    private val onAuthRequired: () -> Unit,
    private val host: ChatController,
    private val onDeleted: (String) -> Unit,
) {
    /**
     * A mismatch means the buffer's instanceToken changed while the request ran, so stale results
     * skip all UI and session updates.
     */
    private fun isCurrentEpoch(): Boolean =
        sessionHistoryController.sessionController.messageBuffer.instanceToken == deletionEpoch

    private fun removeIfCurrent() {
        if (isCurrentEpoch()) {
            sessionHistoryController.sessionController.activeSessionIds.remove(session.id)
        }
    }

    private fun setErrorState(result: ApiResult) {
        host.uiState.update { state ->
            state.copy(
                history = state.history.copy(
                    error = result.message ?: "删除失败，请重试",
                ),
            )
        }
    }

    private fun clearErrorState() {
        host.uiState.update { state ->
            state.copy(
                history = state.history.copy(error = null),
            )
        }
    }

    suspend operator fun invoke() {
        try {
            val result = sessionHistoryController.service.deleteSession(session.id, accessToken)
            if (!isCurrentEpoch()) {
                // The epoch is already stale here, so this call does nothing, but the return still
                // skips logging, eviction and onDeleted.
                removeIfCurrent()
                return
            }
            flow.logStep("result", if (result.isSuccess) "success" else "failed")
            if (result.isSuccess) {
                sessionHistoryController.evictUnavailableHistorySession(host, session.id)
                clearErrorState()
            } else {
                if (result.statusCode == 401) onAuthRequired()
                setErrorState(result)
                removeIfCurrent()
                return
            }
            removeIfCurrent()
            onDeleted(session.id)
        } catch (t: Throwable) {
            // Failures, cancellation included, still remove the active id before the error is
            // rethrown.
            removeIfCurrent()
            throw t
        }
    }
}
