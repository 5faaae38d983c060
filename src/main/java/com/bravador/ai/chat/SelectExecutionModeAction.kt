/*
 * Loads the model list for a newly chosen execution mode and writes the chosen model into the UI
 * state. Task mode queries the service directly with the agent execution mode on the IO
 * dispatcher. Other modes go through the provider's loadModels.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class SelectExecutionModeAction(
    private val mode: ChatExecutionMode,
    private val controller: ChatController,
    private val accessToken: String,
    private val revision: Long,
    private val onAuthRequired: () -> Unit,
    private val sameMode: Boolean,
    private val previous: String,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        val result = if (mode == ChatExecutionMode.Task) {
            withContext(Dispatchers.IO) {
                (controller.apiProvider.service as ChatApi).fetchModels(
                    accessToken = accessToken,
                    executionMode = "agent",
                    fastMode = false,
                    debugReason = "fetchAgentModels",
                )
            }
        } else {
            controller.apiProvider.loadModels(accessToken)
        }
        // Results are dropped if the generation changed or the user switched modes while the
        // request was in flight.
        if (revision != controller.generation || controller.uiState.value.executionMode != mode) return
        // A 401 notifies the caller but does not return, so the state update below still runs.
        if (result.statusCode == 401) onAuthRequired.invoke()
        // With sameMode the previous model is preferred over the pending one; otherwise the
        // pending model comes first.
        val fallbackPreferences = if (mode == ChatExecutionMode.Task) {
            if (sameMode) listOf(previous, controller.apiProvider.pendingModel)
            else listOf(controller.apiProvider.pendingModel, previous)
        } else {
            listOf(controller.apiProvider.buildState(false).model)
        }
        val selectedModel = if (result.isSuccess) {
            pickModelName(result.value ?: emptyList(), fallbackPreferences)
        } else {
            null
        }
        // The selection falls back to the previous model when none was picked. The task model list
        // is replaced only in Task mode, with an empty list if the result has no value.
        controller.uiState.update {
            var next = it.copy(
                selectedModel = selectedModel ?: previous,
                taskAvailableModels = if (mode == ChatExecutionMode.Task) {
                    result.value ?: emptyList()
                } else {
                    it.taskAvailableModels
                },
            )
            // When no model was picked, the state also gets the result's message or a default
            // text.
            if (selectedModel == null) next = controller.withSelectedModel(
                next,
                result.message ?: "模型暂不可用，请重试",
            )
            next
        }
    }
}
