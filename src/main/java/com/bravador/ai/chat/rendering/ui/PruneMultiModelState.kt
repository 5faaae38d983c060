/*
 * Drops reveal state for messages that are no longer in the active multi-model set, in both maps.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal fun pruneMultiModelState(
  multiModelSequentialRevealActivated: SnapshotStateMap<String, Boolean>,
  activeMultiModelMessageKeys: Set<String>,
  multiModelRevealedModelKeys: SnapshotStateMap<String, Set<String>>,
): Unit {
  // filterNot copies the matching keys into a list first, so the map is not changed while its key
  // view is being iterated.
  multiModelSequentialRevealActivated.keys
      .filterNot(activeMultiModelMessageKeys::contains)
      .forEach(multiModelSequentialRevealActivated::remove)
  multiModelRevealedModelKeys.keys
      .filterNot(activeMultiModelMessageKeys::contains)
      .forEach(multiModelRevealedModelKeys::remove)
}
