/*
 * Effect cleanup that, on dispose, marks the "historyMenu" resource as unselected in the input
 * state.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectResult

internal class HistoryMenuDisposable(
  private val input: HomeV2InputState,
) : DisposableEffectResult {
  override fun dispose() {
    input.setResourceSelected("historyMenu", false)
  }
}
