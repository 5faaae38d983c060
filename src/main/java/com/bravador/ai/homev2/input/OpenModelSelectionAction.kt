/*
 * Wraps model-sheet opening as a no-argument callable. Each invoke forwards the input state, sheet
 * state, composer runtime, plus-sheet state, retry counter, draft, preferences and preference
 * prefix to openModelSelection. Because these are held as fields, one instance can be passed where
 * a () -> Unit is expected, and the state fields are read when it is invoked.
 */
package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatModelSelectionSheetState
import com.bravador.ai.chat.PlusSheetState

internal class OpenModelSelectionAction(
    private val input: HomeV2InputState,
    private val modelSelectionSheetState: ChatModelSelectionSheetState,
    private val chatController: HomeV2ComposerRuntime,
    private val plusSheetState: MutableState<PlusSheetState>,
    private val executionCatalogRetry: MutableIntState,
    private val draft: State<HomeV2Draft>,
    private val preferences: SharedPreferences,
    private val executionPreferencePrefix: String
) : () -> Unit {
    override fun invoke() {
        openModelSelection(
            input = input,
            modelSelectionSheetState = modelSelectionSheetState,
            chatController = chatController,
            plusSheetState = plusSheetState,
            executionCatalogRetry = executionCatalogRetry,
            draft = draft,
            preferences = preferences,
            executionPreferencePrefix = executionPreferencePrefix,
        )
    }
}
