/*
 * Applies the focus state to the editor: when focus is allowed and requested it focuses the ready,
 * idle editor; otherwise it resets the search session and may clear focus and hide the keyboard.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.homev2.contracts.HomeV2InputPhase

internal fun syncSearchFocus(
  searchSession: InputUiState?,
  focusManager: FocusManager,
  keyboard: SoftwareKeyboardController?,
  requester: FocusRequester,
  focus: State<HomeV2Focus>,
  editorHasFocus: MutableState<Boolean>,
  editorReady: MutableState<Boolean>,
  phase: State<HomeV2InputPhase>,
) {
  val permitted = focus.value.allowed
  val explicitFocusRequest = focus.value.requested
  if (permitted && explicitFocusRequest) {
    // If the editor is not ready or the phase is not Idle, nothing happens on this call.
    if (editorReady.value && phase.value == HomeV2InputPhase.Idle) {
      requester.requestFocus()
      if (searchSession?.expanded?.value != true) keyboard?.show()
    }
  } else {
    searchSession?.reset()
    // Allowed but not requested: focus is released if the editor holds it or transferred focus is
    // not preserved.
    val compositionMustRelease = permitted && !explicitFocusRequest &&
      (editorHasFocus.value || !focus.value.preserveTransferredFocus)
    // Not allowed: focus is cleared only when the editor holds it.
    val dismissCompositionOnly = !permitted && editorHasFocus.value
    if (compositionMustRelease || dismissCompositionOnly) {
      focusManager.clearFocus(force = true)
      keyboard?.hide()
    }
  }
}
