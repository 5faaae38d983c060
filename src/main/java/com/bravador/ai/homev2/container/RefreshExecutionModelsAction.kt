/*
 * Forwards a possibly null session id and an execution mode to the registry's model refresh, and
 * returns whatever that suspending call returns.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatHostRegistry

internal class RefreshExecutionModelsAction(
    private val chatHostRegistry: ChatHostRegistry,
) {
    suspend operator fun invoke(
        sessionId: String?,
        mode: ChatExecutionMode,
    ) = chatHostRegistry.refreshExecutionModels(
        sessionId = sessionId,
        mode = mode,
    )
}
