/*
 * Waits for a pending diagram size to be applied, restarting the settle-and-apply step each time
 * the interaction state changes.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun awaitSettledHeight(
  diagramVisible: Boolean,
  currentInteracting: () -> Boolean,
  result: MutableState<ChatMarkdownMermaidSize?>,
  appliedState: MutableState<Boolean>,
  onHeightChanged: (ChatAsyncContentHeightChangeAction) -> Unit,
  renderSession: ChatMarkdownMermaidRenderKey,
  heightDpState: MutableState<Int>,
) {
  val pendingResult = result.value ?: return
  if (!diagramVisible || appliedState.value) {
    return
  }
  // collectLatest cancels an in-flight delay when interaction toggles, so a true value returns at
  // once and a later false restarts the full wait.
  snapshotFlow(currentInteracting).collectLatest { interactionScrolling ->
    applySettledHeight(
      interactionScrolling = interactionScrolling,
      size = pendingResult,
      currentInteracting = currentInteracting,
      onHeightChanged = onHeightChanged,
      renderSession = renderSession,
      heightDpState = heightDpState,
      appliedState = appliedState,
    )
  }
}
