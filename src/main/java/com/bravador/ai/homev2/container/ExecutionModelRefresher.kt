package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatHostRegistry

internal class ExecutionModelRefresher(
    private val host: ChatHostRegistry,
) {
    /**
     * Returns whatever the host's refresh returns, once it finishes for this session and mode.
     */
    suspend operator fun invoke(sessionId: String, mode: ChatExecutionMode) =
        host.refreshExecutionModels(
            sessionId = sessionId,
            executionMode = mode,
        )
}
