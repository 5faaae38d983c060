package com.bravador.ai.homev2.container

import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.multichat.MultiChatSelectionPolicy

internal class HomeV2UpdateMultiChatModelsAction(
    private val chatController: ChatController,
    private val chatState: State<ChatState>,
) : (List<String>) -> Unit {
    override fun invoke(models: List<String>) {
        val state = chatState.value
        // inviteOnboardingPending is always false here (an empty selection stays empty). A suggestion that fails isSelectionCountValid is
        // dropped, and the current selection stays.
        MultiChatSelectionPolicy.suggestedModels(
            selectedModel = state.selectedModel,
            inviteOnboardingPending = false,
            selectedModels = models,
            availableModels = state.availableModels,
        )
            .takeIf(MultiChatSelectionPolicy::isSelectionCountValid)
            ?.also(chatController::setSelectedModels)
    }
}
