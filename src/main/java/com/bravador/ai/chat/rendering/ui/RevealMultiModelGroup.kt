/*
 * Adds one model to a message's revealed set after a half-second pause, and does nothing while the
 * user is scrolling.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.delay
import chat.render.ChatMultiModelReplyGroupDescriptor

internal suspend fun revealMultiModelGroup(
  isUserScrollInProgress: Boolean,
  multiModelRevealedModelKeys: SnapshotStateMap<String, Set<String>>,
  messageKey: String,
  group: ChatMultiModelReplyGroupDescriptor,
): Unit {
  if (isUserScrollInProgress) {
    return
  }
  delay(timeMillis = 500L)
  // A missing entry counts as empty; assigning a new set records a write in the snapshot map, and
  // a model key already present leaves the set's contents unchanged.
  multiModelRevealedModelKeys[messageKey] =
      multiModelRevealedModelKeys[messageKey].orEmpty() + group.modelKey
}
