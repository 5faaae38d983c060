package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatHostRegistry

internal class ExecutionModelRefresher(
    private val host: ChatHostRegistry,
) {
    /**
     * Returns whatever the host's refresh returns, once it finishes for this account and mode.
     */
    suspend operator fun invoke(accessToken: String, mode: ChatExecutionMode) =
        host.refreshExecutionModels(
            accessToken = accessToken,
            executionMode = mode,
        )
}
