/*
 * Marks a message key as activated for sequential multi-model reveal when its message asks for it;
 * this never clears a key or sets it false.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import chat.render.ChatMessageRenderDescriptor

internal fun markMultiModelSequentialReveal(
    descriptor: ChatMessageRenderDescriptor,
    multiModelSequentialRevealActivated: SnapshotStateMap<String, Boolean>,
): Unit {
  if (descriptor.message.isMultiModelSequentialReveal) {
    multiModelSequentialRevealActivated[descriptor.messageKey] = true
  }
}
