/*
 * Clears the plus sheet to its empty state and cancels model selection whenever the input cannot
 * submit, so no sheet stays open over unusable input.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ModelSelectionSheetState

internal suspend fun resetSheetsIfInputUnavailable(
    input: HomeV2InputState,
    modelSelectionSheetState: ModelSelectionSheetState,
    plusSheetState: MutableState<ChatComposerPlusSheetState>
) {
    if (!input.canSubmit()) {
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
        modelSelectionSheetState.cancel()
    }
}
