/*
 * Applies the model choice confirmed in the multi-chat model sheet as a function value taking the
 * chosen model ids. The ids first pass through MultiChatSelectionPolicy.suggestedModels with the
 * current chat's selected and available models, and nothing happens unless the result has a valid
 * count. In Edit mode the result replaces the current chat's selected models. In Create mode the
 * home page is reset, a new chat is started and that session is set up as a multi-model chat.
 * Afterwards the sheet closes and its draft is cleared, except when a new chat could not be
 * started.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.chat.multichat.MultiChatSelectionPolicy
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.home.HomeUiState
import kotlinx.coroutines.flow.update

internal class ConfirmMultiChatModels(
    private val home: HomeV2Controller,
    private val chatPort: HomeV2LiveChatPort,
    private val chatController: ChatController,
    private val chatState: State<ChatState>,
    private val multiChatModelSheetMode: MutableState<MultiChatModelSheetMode?>,
    private val multiChatDraftSelectionEdited: MutableState<Boolean>,
    private val chatPageRevision: MutableState<Int>,
    private val restorableChatSession: MutableState<ChatSessionRestorationState?>,
    private val uiState: MutableState<HomeUiState>,
    private val multiChatInfoPresented: MutableState<Boolean>,
    private val multiChatDraftSelection: MutableState<List<String>>
) : (List<String>) -> Unit {
    override fun invoke(models: List<String>) {
        val selectedState = chatState.value
        val available = selectedState.availableModels
        val suggestedModels = MultiChatSelectionPolicy.suggestedModels(
            selectedModel = selectedState.selectedModel,
            inviteOnboardingPending = false,
            selectedModels = models,
            availableModels = available
        )
        // An invalid count returns before any state is touched, so the sheet stays open with its
        // draft and edited flag as they were.
        if (!MultiChatSelectionPolicy.isSelectionCountValid(suggestedModels)) {
            return
        }
        val mode = multiChatModelSheetMode.value
        // Only the Create branch can set this to false, when no new chat starts; Edit and a null
        // mode always close the sheet.
        var closeSheet = true
        when (mode) {
            MultiChatModelSheetMode.Edit -> {
                chatController.setSelectedModels(suggestedModels)
            }

            MultiChatModelSheetMode.Create -> {
                // Read before the resets and the new chat below; true when the draft was edited in
                // the sheet or the current chat already marked its models as user configured.
                val userConfigured = multiChatDraftSelectionEdited.value ||
                    chatState.value.multiChatModelsUserConfigured
                // These resets happen before startNewChat and are not undone when it returns null.
                chatPageRevision.value += 1
                restorableChatSession.value = ChatSessionRestorationState()
                uiState.value = HomeUiState.createInitial()
                // A null session id keeps the sheet open and skips the session setup, tracking and
                // info flag below.
                val newSessionId = home.startNewChat() ?: run {
                    closeSheet = false
                    null
                }
                if (newSessionId != null) {
                    val target = chatPort.getSession(newSessionId)
                    // The new session always starts in multi-model mode, with web search switched off.
                    target.uiState.update { current ->
                        current.copy(
                            input = current.input.copy(webSearchEnabled = false),
                            selectedModels = suggestedModels,
                            multiChatModelsUserConfigured = userConfigured,
                            mode = ChatMode.MultiModel
                        )
                    }
                    AnalyzeTracker.trackMultiChatFlow("create", "model_sheet", "success", suggestedModels.size)
                    // Cleared only once a new multi-model session has been set up.
                    multiChatInfoPresented.value = false
                }
            }

            // With no sheet mode no models are applied, but the sheet state below is still
            // cleared.
            null -> Unit
        }

        if (closeSheet) {
            multiChatModelSheetMode.value = null
            multiChatDraftSelection.value = emptyList()
            multiChatDraftSelectionEdited.value = false
        }
    }
}
