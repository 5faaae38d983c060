/*
 * Clears the inline photo selection, but only while the plus sheet is closed.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatComposerPlusSheetState

internal fun clearUnopenedPhotoSelection(
    plusSheetState: MutableState<ChatComposerPlusSheetState>,
    selectedInlinePhotoUris: MutableState<Set<String>>,
) {
    if (!plusSheetState.value.isOpen) selectedInlinePhotoUris.value = emptySet()
}
