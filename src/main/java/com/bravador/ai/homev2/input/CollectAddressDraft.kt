package com.bravador.ai.homev2.input

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow

internal suspend fun collectAddressDraft(
  addressEditor: TextFieldState,
  input: HomeV2InputState,
) {
  // Suspends until cancelled; each distinct editor text is passed to setSingleLineDraft.
  snapshotFlow { addressEditor.text.toString() }
    .collect { input.setSingleLineDraft(it) }
}
