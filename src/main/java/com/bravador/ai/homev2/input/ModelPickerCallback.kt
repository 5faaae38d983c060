/*
 * Runs a one-argument callback whose behaviour depends on an integer kind, and casts four untyped
 * captured values to the types that kind needs. Other kinds take a ChatModelSelectionResult, apply
 * its model id to the input state and store it in SharedPreferences. If the argument or a captured
 * value has the wrong type for the kind, the cast throws ClassCastException.
 */
package com.bravador.ai.homev2.input

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatModelSelectionResult

// kind 0 handles a history row press; any other kind handles a model selection result.
class ModelPickerCallback(
    private val kind: Int,
    private val state: State<*>,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            // The unchecked cast covers the lambda and MutableState types, whose generic arguments
            // cannot be checked at runtime.
            @Suppress("UNCHECKED_CAST")
            0 -> return HistoryRowPressHandler.performLongPress(
                first as HapticFeedback,
                second as (HomeV2SearchHistoryRow, Rect, () -> Unit) -> Unit,
                third as HomeV2SearchHistoryRow,
                state as MutableState<Rect>,
                fourth as SoftwareKeyboardController?,
                p1 as Offset,
            )
            else -> {
                val inputState = first as HomeV2InputState
                val composerRuntime = second as HomeV2ComposerRuntime
                val modelPrefs = third as SharedPreferences
                val executionModeKey = fourth as String
                val selection = p1 as ChatModelSelectionResult
                val modelId = selection.model.id
                // If the input state cannot submit, the selection is ignored entirely, and no
                // model is set or saved.
                if (!inputState.canSubmit()) return Unit
                inputState.setModel(modelId)
                // In Task mode the id is also handed to onVoice.
                if ((state.value as HomeV2Draft).executionMode == ChatExecutionMode.Task) {
                    composerRuntime.onVoice(modelId)
                }
                // The key is derived from the current execution mode and executionModeKey; apply
                // writes to disk asynchronously.
                modelPrefs.edit().putString(modelPreferenceKey((state.value as HomeV2Draft).executionMode, executionModeKey), modelId).apply()
                // In Conversation mode the id is also written as default_model, in a separate
                // edit.
                if ((state.value as HomeV2Draft).executionMode == ChatExecutionMode.Conversation) {
                    modelPrefs.edit().putString("default_model", modelId).apply()
                }
                return Unit
            }
        }
    }
}
