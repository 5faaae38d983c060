/*
 * Copies the address state's text into the editor, cursor at end, only when the two differ.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.State

internal fun syncAddressEditor(
  addressEditor: TextFieldState,
  address: State<HomeV2Address>,
) {
  val target = address.value.text
  val current = addressEditor.text.toString()
  // Skipping equal text keeps the cursor and selection from being reset on every sync.
  if (current != target) {
    addressEditor.setTextAndPlaceCursorAtEnd(target)
  }
}
