/*
 * Acts as a timeout for a session's first history snapshot. It waits `timeoutMillis2`, then does
 * something only if the controller and UI state still show the same session and revision. In that
 * case it clears the pending tracking, starts a new chat without focusing the input and sets a
 * load-timeout error.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class ScheduleHistoryFirstSnapshotTimeoutJob(
    private val controller: ChatController,
    private val sessionId: String,
    private val openRevision: Long
) {
    suspend operator fun invoke() {
        delay(controller.timeoutMillis2)
        val state = controller.uiState.value
        // If the session or revision has moved on since scheduling, for example because another
        // session was opened, the timeout does nothing.
        if (controller.currentSessionId != sessionId ||
            controller.lastResponseTime != openRevision ||
            controller.generation != openRevision ||
            state.sessionId != sessionId ||
            state.history.sessionId != sessionId
        ) {
            return
        }
        // Pending tracking is cleared before `startNewChat`, so the abandoned session no longer
        // counts as the open one.
        controller.pendingJob = null
        controller.currentSessionId = null
        controller.lastResponseTime = null
        AppLogger.error("ChatV3") { describeHistoryTimeout(controller, openRevision, sessionId) }
        controller.startNewChat(focusInput = false)
        // The error is set after `startNewChat`, so the new chat's state carries it.
        controller.uiState.update {
            it.copy(error = controller.nextVersion(it, "会话加载超时，请稍后重试"))
        }
    }

    private companion object {
        fun describeHistoryTimeout(
            controller: ChatController,
            revision: Long,
            sessionId: String
        ): String = buildString {
            append("controller history firstSnapshot timeout")
            append(" timeoutMs=").append(controller.timeoutMillis2)
            append(" revision=").append(revision)
            append(" sessionIdSuffix=").append(controller.shortId(sessionId))
        }
    }
}
