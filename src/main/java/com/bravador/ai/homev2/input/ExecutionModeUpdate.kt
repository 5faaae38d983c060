/*
 * Packs one model-selection callback into a single function type. Kind 0 writes an accessibility
 * description onto a semantics receiver and returns Unit. Kinds 1 to 3 never change the state they
 * receive; each returns a copy of HomeV2InputModeState with the model name and picker flag
 * recomputed, and kinds 1 and 2 also set the execution mode.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.chat.ChatExecutionMode

/**
 * Shared callback body selected by [kind]: 0 sets the model chip's semantics,
 * 1..3 derive an updated [HomeV2InputModeState] from the given mode and model name.
 */
class ExecutionModeUpdate(
    val mode: ChatExecutionMode,
    val description: String?,
    val kind: Int
) : (Any?) -> Any {
    /**
     * The two-argument form defaults to kind 3, which keeps the current execution mode.
     */
    constructor(mode: ChatExecutionMode, description: String?) : this(mode, description, 3)

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val receiver = value as SemanticsPropertyReceiver
            receiver.contentDescription = if (mode == ChatExecutionMode.Task) {
                // In Task mode the description is used as-is, so it must be non-null or the !!
                // throws.
                description!!
            } else {
                "选择模型: $description"
            }
            Unit
        }
        1 -> {
            val state = value as HomeV2InputModeState
            // Conversation always enables the picker; other modes keep it on only when the mode is
            // unchanged and it was already on, e.g. Task over Task with the picker off stays off.
            val pickerEnabled = mode == ChatExecutionMode.Conversation ||
                (state.executionMode == mode && state.modelPickerEnabled)
            state.copy(
                modelName = description ?: state.modelName,
                executionMode = mode,
                modelPickerEnabled = pickerEnabled
            )
        }
        2 -> {
            val state = value as HomeV2InputModeState
            // Kind 2 overwrites the model name even with null and turns the picker off only for
            // Task.
            state.copy(
                modelName = description,
                executionMode = mode,
                modelPickerEnabled = mode != ChatExecutionMode.Task
            )
        }
        else -> {
            val state = value as HomeV2InputModeState
            // The picker is on when a name is given or the mode is Conversation; a null name keeps
            // the old model name.
            state.copy(
                modelName = description ?: state.modelName,
                modelPickerEnabled = description != null || mode == ChatExecutionMode.Conversation
            )
        }
    }
}
