/*
 * Forwards each change in the presentation-allowed predicate's result to the atomic host's change
 * handler.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

private val isPresentationAllowed: (State<() -> Boolean>) -> Boolean
    get() = { state -> state.value() }

internal suspend fun watchPresentationAllowed(
  atomicHostState: MutableState<ChatMarkdownMermaidAtomicHost?>,
  currentPresentationAllowed: State<() -> Boolean>,
) {
  // The host is read once, so if it is null nothing is watched, and a host set later is not picked
  // up by this call.
  atomicHostState.value?.let { owner ->
    snapshotFlow { isPresentationAllowed(currentPresentationAllowed) }
      .collectLatest { allowed -> onPresentationAllowedChanged(owner, allowed) }
  }
}
