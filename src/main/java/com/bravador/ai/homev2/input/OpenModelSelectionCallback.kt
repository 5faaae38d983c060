package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatModelSelectionSheetState

/**
 * A () -> Unit that holds its arguments and passes them to openModelSelection, in the same order,
 * on every call.
 */
private class OpenModelSelectionCallback(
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
