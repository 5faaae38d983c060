/*
 * Resets the search session whenever the mode is not Web; a null session is skipped.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.State
import com.bravador.ai.homev2.contracts.HomeV2InputMode

internal fun releaseWebSearch(
  searchSession: InputUiState?,
  mode: State<HomeV2InputMode>,
) {
  if (mode.value != HomeV2InputMode.Web) searchSession?.reset()
}
