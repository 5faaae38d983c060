/*
 * Loads the model list for the draft's execution mode and picks the active model. Any models
 * already cached for that mode are applied first, so the sheet has a choice while the catalog
 * request runs. The response is dropped if the mode or session content changed during the await.
 * Otherwise it updates the per-mode registry and picks again, this time also using the saved
 * preference.
 */
package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.state.InputContext
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ModelSelectionSheetState
import com.bravador.ai.chat.pickModelName

internal suspend fun loadExecutionModels(
    input: HomeV2InputState,
    modelSelectionSheetState: ModelSelectionSheetState,
    chatController: HomeV2ComposerRuntime,
    accessToken: String,
    onRequestLogin: () -> Unit,
    preferences: SharedPreferences,
    draft: State<HomeV2Draft>,
    inputContext: State<InputContext?>,
    executionModelsLoading: MutableState<Boolean>,
    executionModelsError: MutableState<String?>,
    executionCatalog: MutableState<ExecutionModeRegistry>,
    executionPreferencePrefix: String,
) {
    val mode = draft.value.executionMode
    // The content is captured before loading and compared with the current session's content after
    // the await.
    val expectedContext = inputContext.value?.content

    executionModelsLoading.value = true
    executionModelsError.value = null
    // Cached list only: the candidates are the current model, then the mode's cached result.
    executionCatalog.value.listFor(mode)
        .takeIf { it.isNotEmpty() }
        ?.let { cachedModels ->
            input.onExecutionFinished(
                mode,
                cachedModels.pickModelName(
                    listOfNotNull(
                        input.uiState.state.value.model,
                        input.getCachedResult(mode),
                    ),
                ),
            )
            modelSelectionSheetState.updateExecutionMode(mode, input.uiState.state.value.model)
        }

    val result = chatController.catalogLoader(accessToken, mode)
    // Ignore the result if the mode or input context changed while loading.
    if (
        input.uiState.state.value.executionMode != mode ||
        input.currentSession.state.value?.content != expectedContext
    ) {
        return
    }
    // The early return above leaves the loading flag set.
    executionModelsLoading.value = false
    if (result.statusCode == 401) onRequestLogin()
    if (result.isSuccess) {
        // Other modes' entries stay; this mode's list is replaced, and a null value becomes an
        // empty list.
        executionCatalog.value = ExecutionModeRegistry(
            executionCatalog.value.modelsByMode + (mode to result.value.orEmpty().toList()),
        )
    }
    // After a failed request this is still the earlier cached list, so the error shows only when
    // nothing was ever cached.
    val models = executionCatalog.value.listFor(mode)
    if (models.isEmpty()) {
        executionModelsError.value = result.message ?: "模型暂不可用，请重试"
        input.onExecutionFinished(mode, null)
        return
    }
    // The candidate list adds the stored preference, keyed by mode and prefix.
    input.onExecutionFinished(
        mode,
        models.pickModelName(
            listOfNotNull(
                input.uiState.state.value.model,
                input.getCachedResult(mode),
                preferences.getString(
                    modelPreferenceKey(
                        mode,
                        executionPreferencePrefix,
                    ),
                    null,
                ),
            ),
        ),
    )
    modelSelectionSheetState.updateExecutionMode(mode, input.uiState.state.value.model)
}
