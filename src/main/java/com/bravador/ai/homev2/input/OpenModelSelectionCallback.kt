/*
 * Adapts model-selection actions into function objects for Compose callbacks. One wrapper forwards
 * a no-argument call to openModelSelection with its captured state. The other switches the
 * execution mode, picks the model for the new mode, and caches the outgoing model per session and
 * mode. input.canSubmit() is checked again before each write to the input state.
 */
package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatModelSelectionSheetState
import com.bravador.ai.chat.ChatExecutionMode
import app.home.state.ChatTarget

/**
 * Forwards every invocation to openModelSelection with the values captured at construction.
 */
private class OpenModelSelectionSheetCallback(
    private val input: HomeV2InputState,
    private val modelSelectionSheetState: ChatModelSelectionSheetState,
    private val chatController: HomeV2ComposerRuntime,
    private val plusSheetState: MutableState<ChatComposerPlusSheetState>,
    private val executionCatalogRetry: MutableIntState,
    private val draft: State<HomeV2Draft>,
    private val preferences: SharedPreferences,
    private val executionPreferencePrefix: String,
) : () -> Unit {
    override fun invoke() {
        openModelSelection(
            input,
            modelSelectionSheetState,
            chatController,
            plusSheetState,
            executionCatalogRetry,
            draft,
            preferences,
            executionPreferencePrefix,
        )
    }
}

internal class OpenModelSelectionCallback(
        private val input: HomeV2InputState,
        private val preferences: SharedPreferences,
        private val modelSelectionSheetState: ChatModelSelectionSheetState,
        private val executionPreferencePrefix: String
) : (ChatExecutionMode) -> Unit {
    /**
     * Does nothing when input cannot submit or the requested mode equals the current one.
     */
    override fun invoke(p0: ChatExecutionMode) {
        if (input.canSubmit()) {
            val targetMode = p0
            if (targetMode != input.uiState.value.executionMode) {
                // The model comes from the in-memory cache for targetMode, then the stored
                // preference under the prefixed key, then the current model. For example, with no
                // cache entry and no stored value, the model stays unchanged across the switch.
                val newModel =
                        input.getCachedResult(targetMode)
                                ?: preferences.getString(
                                        modelPreferenceKey(targetMode, executionPreferencePrefix),
                                        null
                                )
                                        ?: input.uiState.value.model

                // 保存当前模型到缓存（按 session）
                if (input.canSubmit()) {
                    val currentSession = HomeV2InputState.extractSessionKey(input.currentSession.value)
                    val sessionKey = currentSession?.let { ChatTarget(it) }
                    // Stores the outgoing mode's model under the session target (null when no
                    // session key is extracted) paired with that mode.
                    input.modeResultCache[sessionKey to input.uiState.value.executionMode] =
                            input.uiState.value.model

                    // Entering Conversation sets selectedModel to newModel, and leaving
                    // Conversation saves the current model there. Switches between two other modes
                    // leave it untouched.
                    when {
                        targetMode == ChatExecutionMode.Conversation -> {
                            input.selectedModel = newModel
                        }
                        input.uiState.value.executionMode == ChatExecutionMode.Conversation -> {
                            input.selectedModel = input.uiState.value.model
                        }
                    }
                }
                if (input.canSubmit()) {
                    input.updateState {
                        it.copy(
                                executionMode = targetMode,
                                model = newModel
                        )
                    }
                }
                // This sheet update sits outside the last canSubmit guard, so it runs even if that
                // check fails.
                modelSelectionSheetState.updateExecutionMode(targetMode, newModel)
            }
        }
    }
}
