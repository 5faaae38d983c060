/*
 * Selects the whole address text when the focused editor, in Web mode, still shows exactly the
 * current page URL.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.selectAll
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.state.InputContext
import com.bravador.ai.homev2.contracts.HomeV2InputMode

fun selectAllWhenUnchanged(
  addressEditor: TextFieldState,
  editorHasFocus: MutableState<Boolean>,
  mode: State<HomeV2InputMode>,
  context: State<InputContext?>,
) {
  if (!editorHasFocus.value || mode.value != HomeV2InputMode.Web) return
  val stablePageUrl = context.value?.browser?.url.orEmpty()
  // A missing or blank URL, or any edit, leaves the selection alone; e.g. URL "a.com" with editor
  // text "a.co" returns early.
  if (stablePageUrl.isBlank() || stablePageUrl != addressEditor.text.toString()) return
  addressEditor.edit { selectAll() }
}
