/*
 * Records in a shared snapshot map that a message's sequential reveal has been activated.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.rendering.model.MessageDescriptor

internal fun applySequentialReveal(
    descriptor: MessageDescriptor,
    multi_model_sequential_reveal_activated: SnapshotStateMap<String, Boolean>,
) {
    // Groups without multi-model sequential mode leave the map untouched.
    if (!descriptor.group.multiModelSequential) {
        return
    }
    multi_model_sequential_reveal_activated[descriptor.key] = true
}
